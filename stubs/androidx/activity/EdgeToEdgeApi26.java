// Stand-in for androidx.activity's EdgeToEdge on SDK 26 and 27.
package androidx.activity;

public final class EdgeToEdgeApi26 extends EdgeToEdgeBase {
}
