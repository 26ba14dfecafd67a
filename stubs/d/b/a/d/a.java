// Stand-in for an obfuscated class of the maker's private ads library (d.b.a.d.a, the name the code uses):
// the static settings MainApp assigns (logo drawable, AdMob app and ad-unit ids, prefix, flags; the product SKU is app.config.AdUnitConfig.productSku).
package d.b.a.d;

public final class a {
    public static int a;
    public static String b;
    public static String c;
    public static String d;
    public static String e;
    public static String f;
    public static String g;
    public static String h;
    public static String i;
    public static String j;
    public static String k;
    public static String o;
    public static boolean p;
    public static boolean t;

    private a() {
    }
}
