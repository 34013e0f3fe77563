/*
 * Creates five Key objects once, at class initialization, and returns them through static getters,
 * so repeated calls to one getter yield the same shared instance; the abstract class holds no
 * instance state.
 */
package app.content;

import keys.Key;

public abstract class ContentHolder {

    private static final Key first = new Key();
    private static final Key second = new Key();
    private static final Key third = new Key();
    private static final Key fourth = new Key();
    private static final Key fifth = new Key();

    public static final Key getFirst() {
        return first;
    }

    public static final Key getSecond() {
        return second;
    }

    public static final Key getThird() {
        return fifth;
    }

    public static final Key getFourth() {
        return fourth;
    }

    public static final Key getFifth() {
        return third;
    }
}
