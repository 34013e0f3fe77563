package com.solnobex.android.groupchat.ui.components.record

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Chronometer
import android.widget.FrameLayout
import java.io.File

/**
 * Records one voice message into a cache file (AAC in an MPEG-4 container) and shows the
 * elapsed time while recording. The layout is visible only while a recording runs.
 */
class RecordAudioLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val timer = Chronometer(context)
    private var recorder: MediaRecorder? = null
    private var outputFile: File? = null
    private var startedAt = 0L

    init {
        addView(timer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        visibility = GONE
    }

    /**
     * Starts a new recording; returns false when the recorder could not start (no microphone
     * permission or the microphone is busy), and then nothing is left behind.
     */
    fun startRecording(): Boolean {
        // Any earlier recording and its file are dropped first, so only one recorder runs at a
        // time.
        dismissRecording()
        val file = File.createTempFile("voice_", ".m4a", context.cacheDir)
        val mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(context)
        } else {
            @Suppress("DEPRECATION")
            MediaRecorder()
        }
        // MediaRecorder needs this order: source, format, encoder and file, then prepare and
        // start.
        return try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(file.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
            // The fields are set only after start succeeds, so isRecording stays false when
            // starting fails.
            recorder = mediaRecorder
            outputFile = file
            startedAt = SystemClock.elapsedRealtime()
            timer.base = startedAt
            timer.start()
            visibility = VISIBLE
            true
        } catch (e: Exception) {
            mediaRecorder.release()
            file.delete()
            false
        }
    }

    /**
     * Ends the recording and hands over the file with its length in milliseconds; null when
     * nothing was recording or the recording was too short to be written.
     */
    fun stopRecording(): Pair<File, Long>? {
        val mediaRecorder = recorder ?: return null
        val file = outputFile
        // The length in ms comes from elapsedRealtime: started at 10000 and stopped at 12500 gives
        // 2500.
        val duration = SystemClock.elapsedRealtime() - startedAt
        // State is cleared before stop(), so a stop that throws still leaves the layout idle.
        recorder = null
        outputFile = null
        timer.stop()
        visibility = GONE
        return try {
            mediaRecorder.stop()
            if (file != null) file to duration else null
        } catch (e: RuntimeException) {
            // stop() throws when no data was written, e.g. on a very short press
            file?.delete()
            null
        } finally {
            // The recorder is released on every path, after a good or a failed stop.
            mediaRecorder.release()
        }
    }

    /**
     * Drops a running recording and its file, and hides the layout.
     */
    fun dismissRecording() {
        recorder?.let {
            try {
                it.stop()
            } catch (e: RuntimeException) {
                // nothing was written yet
            }
            // The recorder is released even when stop threw. The file is deleted because a
            // dismissed recording is never handed over.
            it.release()
        }
        recorder = null
        outputFile?.delete()
        outputFile = null
        timer.stop()
        visibility = GONE
    }

    fun isRecording(): Boolean = recorder != null
}
