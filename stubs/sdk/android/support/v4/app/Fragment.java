// Stand-in for the old support library's Fragment type: ARouter's route compiler looks this type up
// by name, and no served support library fits beside AndroidX here. Nothing in the app extends it.
package android.support.v4.app;

public class Fragment {
}
