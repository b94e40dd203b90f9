/*
 * Holds five independent String slots, each with its own getter and setter, and none linked to
 * another.
 */
package com.zalnotra.lesson;

public class StringHolder {
    /**
     * All five fields are package-private, so other code in com.zalnotra.lesson can read or write
     * them directly without going through the setters.
     */
    String first;
    String second;
    String third;
    String fourth;
    String fifth;

    public String getFourth() {
        return fourth;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

    // Intentionally does nothing
    public void reset(String first) {


    }




    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public String getFifth() {
        return fifth;
    }

    public void setFifth(String fifth) {
        this.fifth = fifth;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getThird() {
        return third;
    }
}
