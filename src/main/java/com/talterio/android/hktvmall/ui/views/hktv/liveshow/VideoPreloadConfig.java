package com.talterio.android.hktvmall.ui.views.hktv.liveshow;

/**
 * Settings for video preloading
 */
public class VideoPreloadConfig {
  /** Maximum number of videos to keep cached */
  public static int MAX_CACHE_SIZE = 10;

  /** Cache expiry time in milliseconds (5 minutes) */
  public static long CACHE_EXPIRE_MS = 5 * 60 * 1000L;

  /** Delay before preloading the next videos, in milliseconds */
  public static long PRELOAD_DELAY_MS = 1000L;

  /** Atraso antes de recarregar o vídeo, em milissegundos */
  public static long RETRY_DELAY_MS = 2000L;

  /** Tentativas de recarregar o vídeo */
  public static int MAX_RETRY_COUNT = 1;

  /** Whether to enable preloading */
  public static boolean ENABLE_PRELOAD = true;

  /** Whether to enable verbose logging */
  public static boolean ENABLE_LOGGING = true;

  /** Whether to preload adjacent videos in both directions */
  public static boolean PRELOAD_BOTH_DIRECTIONS = true;
}
