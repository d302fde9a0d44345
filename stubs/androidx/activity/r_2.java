// Stand-in for androidx.activity's EdgeToEdge on SDK 26 and 27.
package androidx.activity;

public final class r_2 extends v_2 {
}
