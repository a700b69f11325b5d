/*
 * Singleton with no state beyond its fixed toString label; the private constructor keeps INSTANCE
 * the only object.
 */
package app.imageloading;

public final class NullRequestData {

    public static final NullRequestData INSTANCE = new NullRequestData();

    private NullRequestData() {
    }


    @Override
    public String toString() {
        return "coil.request.NullRequestData";
    }

}
