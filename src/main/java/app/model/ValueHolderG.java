/*
 * Stores three strings and an int count. Each setValueN keeps the given reference as is, null
 * included, and getValueN returns whatever was last stored there.
 */
package app.model;

public class ValueHolderG {
    /**
     * The fields are public, so code can write them directly without the setters, and the getters
     * return that value too.
     */
    public String value1;
    public String value2;
    public String value3;
    public int count;

    public String getValue2() {
        return this.value2;
    }

    public String getValue1() {
        return this.value1;
    }

    public String getValue3() {
        return this.value3;
    }

    public void setValue2(String value) {
        this.value2 = value;
    }

    // Accepts a value but stores nothing.
    public void ignoreValue(String value) {
    }

    public void setValue1(String value) {
        this.value1 = value;
    }

    public void setValue3(String value) {
        this.value3 = value;
    }
}
