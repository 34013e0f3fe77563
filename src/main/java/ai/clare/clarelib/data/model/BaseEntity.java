package ai.clare.clarelib.data.model;

import java.io.Serializable;

/** Base of the models that are handed between screens in a Bundle. */
public class BaseEntity implements Serializable {
}
