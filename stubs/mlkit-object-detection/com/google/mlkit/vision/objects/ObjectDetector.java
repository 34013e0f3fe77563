/*
 * Stand-in for com.google.mlkit:object-detection, which the registry does not serve (see
 * ObjectDetection). With no model, an open detector gives one object over the whole upright image.
 */
package com.google.mlkit.vision.objects;

import android.graphics.Rect;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import java.util.Collections;
import java.util.List;

public class ObjectDetector {
    private boolean closed;

    ObjectDetector() {
    }

    public synchronized Task<List<DetectedObject>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("This detector is already closed!"));
        }
        boolean turned = image.getRotationDegrees() % 180 != 0;
        int width = turned ? image.getHeight() : image.getWidth();
        int height = turned ? image.getWidth() : image.getHeight();
        DetectedObject whole = new DetectedObject(new Rect(0, 0, width, height), Collections.emptyList());
        return Tasks.forResult(Collections.singletonList(whole));
    }

    public synchronized void close() {
        closed = true;
    }
}
