/*
 * Playback phases written by AudioViewModel; FINISH follows the end of playback.
 */
package app.audio

enum class PlaybackStatus {
    INITIAL, PLAYING, PAUSE, FINISH
}
