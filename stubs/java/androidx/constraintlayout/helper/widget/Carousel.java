// Stand-in for ConstraintLayout (not served): the lambda member app.dispatch.TaskRunner calls.
package androidx.constraintlayout.helper.widget;

public class Carousel {
    public static void a(Carousel carousel) { }
}
