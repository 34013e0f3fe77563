/*
 * Three playback quality levels, each carrying an index and a min and max bound. Standard's max
 * and HD's min are both 800.
 */
package com.talterio.android.hktvlib.bg.enums;

public enum HLSQualityEnum {
  Auto(0, 0, 0),
  Standard(1, 0, 800),
  HD(2, 800, 4096);



  /**
   * Maps an index to its constant and falls back to Auto for any other value, e.g. 2 gives HD,
   * while 7 or -1 give Auto.
   */
  public static HLSQualityEnum valueOf(int index) {
    switch (index) {
      case 0:
        return Auto;
      case 1:
        return Standard;
      case 2:
        return HD;
    }

    return Auto;
  }

  private final int mIndex;
  private final int mMin;
  private final int mMax;

  HLSQualityEnum(int index, int min, int max){
    mIndex = index;
    mMin = min;
    mMax = max;
  }

  public int getIndex() {
    return mIndex;
  }

  public int getMax() {
    return mMax;
  }

  public int getMin() {
    return mMin;
  }
}
