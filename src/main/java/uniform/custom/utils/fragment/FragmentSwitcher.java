/*
 * Switches which fragment is shown in a container. Each integer id is registered with a factory, a
 * container id and a tag built from the class and id. show hides the fragment on top of that
 * container and shows or adds the requested one in a single transaction. containerFragments keeps
 * the top fragment per container id, and fragments caches instances per fragment id. When neither
 * cache knows an instance, as after the activity is recreated, the fragment manager is searched by
 * tag before the factory is called; an id must be registered before show uses it.
 */
package uniform.custom.utils.fragment;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment容器切换类，使用单个Activity+多Fragment模式切换Fragment
 * register注册要切换的Fragment关系
 * FragmentSwitcher fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager());
 * fragmentSwitcher.register(FRAGMENT_ID_NEW_USER, R.id.container, NewUserFragment.class, NewUserFragment::new)
 * .register(FRAGMENT_ID_DISPOSABLE_USER, R.id.container, DisposableUserFragment.class, DisposableUserFragment::new);
 *  show显示指定fragment
 * fragmentSwitcher.show(FRAGMENT_ID_DISPOSABLE_USER);
 */
public class FragmentSwitcher {

    private final FragmentManager fragmentManager;
    //存储切换的Fragment的关系
    private final SparseArray<Factory<? extends Fragment>> factories;
    //存储要切换的Fragment对应的容器的id
    private final SparseIntArray containerIds;
    //存储要切换的Fragment对应的标识tag
    private final SparseArray<String> tags;
    //存储要切换的Fragment
    private final SparseArray<Fragment> fragments;
    //存储要切换的Fragment对应的容器和容器里面的fragment
    private final SparseArray<Fragment> containerFragments;

    public FragmentSwitcher(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        factories = new SparseArray<>();
        containerIds = new SparseIntArray();
        tags = new SparseArray<>();
        fragments = new SparseArray<>();
        containerFragments = new SparseArray<>();
    }

    /**
     * 注册要切换的Fragment关系及容器
     * @param fragmentId  fragment的唯一标识
     * @param fragmentContainerId 要切换的fragment对应的容器的id
     * @param fragmentType fragment的class类型
     * @param factory fragment构造方法
     * @param <F> fragment类的泛型
     * @return 当前切换类，便于链式调用
     */
    public <F extends Fragment> FragmentSwitcher register(int fragmentId, int fragmentContainerId, Class<F> fragmentType, Factory<F> factory) {
        // Registering the same id again replaces its factory, container and tag.
        factories.put(fragmentId, factory);
        containerIds.put(fragmentId, fragmentContainerId);
        tags.put(fragmentId, buildTag(fragmentId, fragmentType));
        return this;
    }

    /**
     * 切换显示指定的fragment
     * @param fragmentId Fragment唯一标识
     * @return 显示的fragment
     */
    public <F extends Fragment> F show(int fragmentId) {
        //1、根据fragment的唯一标识查找之前是否存在，不存在创建并添加到容器中；存在的话分别处理以下两种情况

        //查找之前创建过的fragment
        Fragment fragment = fragments.get(fragmentId);

        //fragment对应的容器
        int fragmentContainerId = containerIds.get(fragmentId);
 
        //容器对应的最上面显示的fragment
        Fragment containerFragment = containerFragments.get(fragmentContainerId);
        // With no cached top fragment, the registered fragment in this container that the manager
        // reports as not hidden is used instead.
        if (containerFragment == null) {
            containerFragment = findShownFragment(fragmentContainerId);
        }
        
        //如果fragment存在，并且容器最上面的fragment也是此fragment直接返回
        if (fragment != null && containerFragment == fragment) {
            // The fragment is already on top, so no transaction is made. The cast is unchecked, so
            // asking for the wrong type fails with ClassCastException where the result is
            // assigned.
            return (F) fragment;
        }

        //fragment的tag
        String fragmentTag = tags.get(fragmentId);

        //1、如果容器最上面显示的不是要切换的fragment，添加此fragment显示在容器最上面；存在的话显示此fragment
        if (fragment != null) {
            if (containerFragment == null) {
                fragmentManager.beginTransaction().show(fragment).commit();
            } else {
                // Hiding and showing in one transaction keeps only one fragment visible in the
                // container.
                fragmentManager.beginTransaction().hide(containerFragment).show(fragment).commit();
            }
            containerFragments.put(fragmentContainerId, fragment);
            return (F) fragment;
        }
        //Try to find existing instance of the target fragment.
        //2、安全起见，在重建Activity时，我们从fragment管理器的备份中查找fragment，而不是创建新实例
        fragment = fragmentManager.findFragmentByTag(fragmentTag);

        //3、没有找到对应的引用，创建一个新的fragment
        if (fragment == null) {
            // 添加此fragment到容器中
            fragment = factories.get(fragmentId).create();

            //存储关系
            tags.put(fragmentId, fragmentTag);
            // Caching the new instance lets later calls take the cached path above.
            fragments.put(fragmentId, fragment);

            if (containerFragment == null) {
                fragmentManager.beginTransaction()
                        .add(fragmentContainerId, fragment, fragmentTag)
                        .commit();
            } else {
                fragmentManager.beginTransaction()
                        .hide(containerFragment)
                        .add(fragmentContainerId, fragment, fragmentTag)
                        .commit();
            }
            containerFragments.put(fragmentContainerId, fragment);
            return (F) fragment;
            
        } else if (fragment != containerFragment) {
            //找到了对应的fragment, 如果容器最上面显示的不是要切换的fragment，添加此fragment显示在容器最上面；存在的话显示此fragment
            if (containerFragment == null) {
                // A fragment found by tag is not put into fragments, so each later show for it
                // looks it up by tag again.
                fragmentManager.beginTransaction().show(fragment).commit();
                containerFragments.put(fragmentContainerId, fragment);
            } else {
                fragmentManager.beginTransaction()
                        .hide(containerFragment)
                        .show(fragment)
                        .commit();
                containerFragments.put(fragmentContainerId, fragment);
            }
        }

        // Reached when the fragment found by tag is already the top fragment; nothing is
        // committed.
        return (F) fragment;
    }

    /**
     * Scans every registered tag whose container matches, and returns the first such fragment that
     * exists and is not hidden, or null.
     */
    private Fragment findShownFragment(int fragmentContainerId) {
        for (int i = 0; i < tags.size(); i++) {
            if (containerIds.get(tags.keyAt(i)) == fragmentContainerId) {
                Fragment restored = fragmentManager.findFragmentByTag(tags.valueAt(i));
                if (restored != null && !restored.isHidden()) {
                    return restored;
                }
            }
        }
        return null;
    }

    /**
     * Builds a tag for this fragment to be used for restoration of Fragment references.
     *
     * @param fragmentTypeId The id of the fragment type
     * @param fragmentType The type of Fragment
     * @return The unique tag for this fragment type and id
     */
    private String buildTag(int fragmentTypeId, Class<? extends Fragment> fragmentType) {
        // Example: id 3 with class a.b.HomeFragment gives tag_a.b.HomeFragment_3, so the same
        // class under two ids gets two tags.
        return "tag_" + fragmentType.getCanonicalName() + "_" + fragmentTypeId;
    }
}
