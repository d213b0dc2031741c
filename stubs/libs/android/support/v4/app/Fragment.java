// Compile-time stand-in for the old support library's android.support.v4.app.Fragment. Glide 3.7.0 names it in
// its Glide.with(Fragment) overload, so javac needs the class to resolve any Glide.with(..) call. Nothing in the
// app extends it: Glide's runtime instanceof checks answer false.
package android.support.v4.app;

public class Fragment {
}
