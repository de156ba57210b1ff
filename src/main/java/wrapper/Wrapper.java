package wrapper;

/**
 * A primitive wrapper, registered under the primitive class it takes as input.
 */
public class Wrapper {
    private final Class inputClass;

    public Wrapper(Class inputClass) {
        this.inputClass = inputClass;
    }

    public Class getInputClass() {
        return inputClass;
    }
}
