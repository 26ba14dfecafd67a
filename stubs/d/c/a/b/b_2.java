// Stand-in for an obfuscated class of the maker's private notification library (d.c.a.b.b_2, the name the
// code uses): holds the small icon and the activity a notification opens.
package d.c.a.b;

public final class b_2 {
    public static final b_2 c = new b_2();
    private int smallIcon;
    private Class<?> launchActivity;

    private b_2() {
    }

    public void b(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void a(Class<?> launchActivity) {
        this.launchActivity = launchActivity;
    }
}
