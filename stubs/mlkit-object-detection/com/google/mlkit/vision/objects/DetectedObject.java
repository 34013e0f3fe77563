/*
 * Stand-in for com.google.mlkit:object-detection, which the registry does not serve (see
 * ObjectDetection): an object found in an image, its box and its labels.
 */
package com.google.mlkit.vision.objects;

import android.graphics.Rect;
import java.util.List;

public class DetectedObject {
    private final Rect boundingBox;
    private final List<Label> labels;

    public DetectedObject(Rect boundingBox, List<Label> labels) {
        this.boundingBox = boundingBox;
        this.labels = labels;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public static class Label {
        private final float confidence;

        public Label(float confidence) {
            this.confidence = confidence;
        }

        public float getConfidence() {
            return confidence;
        }
    }
}
