/*
 * Stand-in for com.google.mlkit:object-detection (with its object-detection-common classes), which
 * the registry does not serve. Only the members app.imagesearch.ui.ObjectDetector calls. It has no
 * model: a detector finds one object covering the whole image, with no labels.
 */
package com.google.mlkit.vision.objects;

import com.google.mlkit.vision.objects.defaults.ObjectDetectorOptions;

public class ObjectDetection {
    private ObjectDetection() {
    }

    public static ObjectDetector getClient(ObjectDetectorOptions options) {
        if (options == null) {
            throw new NullPointerException("options cannot be null");
        }
        return new ObjectDetector();
    }
}
