/*
 * Static wrapper around one FragmentManager, which setFragmentManager must supply before any call
 * other than the two find methods, which return null while none is set. beginTransaction opens a
 * shared batch that later add calls join until commit applies and clears it; with no open batch,
 * add commits on its own. remove, hide, show and replace each build and commit their own
 * transaction at once. Every commit allows state loss.
 */
package cn.com.jalteto.util;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class FragmentMgr {
    public static final String EXTRA_LAYOUT_ID = "FragmentMgr.EXTRA_LAYOUT_ID";

    private static FragmentManager mFragmentManager;
    /**
     * Open batch: non-null from beginTransaction until commit, and while set, add calls only queue
     * into it.
     */
    private static FragmentTransaction trac;

    public static void setFragmentManager(FragmentManager fm) {
        mFragmentManager = fm;
    }

    @SuppressLint("Recycle")
    public static FragmentTransaction beginTransaction() {
        // A second call replaces the stored batch, so adds queued before it are left only in the
        // earlier transaction.
        trac = mFragmentManager.beginTransaction();
        return trac;
    }

    public static void commit() {
        if (trac != null) {
            trac.commitAllowingStateLoss();
        }
        // Cleared even when nothing was open, so the next add commits on its own.
        trac = null;
    }

    public static void add(int containerViewId, Fragment f) {
        Class<? extends Fragment> fClass = f.getClass();
        // No batch open: commit this add at once and reset the field so later adds also commit
        // alone.
        if (trac == null) {
            trac = beginTransaction();
            // Tagged with the class's simple name, so findFragmentByTag("X") finds an X added this
            // way.
            trac.add(containerViewId, f, fClass.getSimpleName());
            trac.commitAllowingStateLoss();
            trac = null;
        } else {
            trac.add(containerViewId, f, fClass.getSimpleName());
        }
    }

    public static void add(int containerViewId, Fragment f, String tag) {
        Class<? extends Fragment> fClass = f.getClass();
        if (trac == null) {
            trac = beginTransaction();
            trac.add(containerViewId, f, tag);
            trac.commitAllowingStateLoss();
            trac = null;
        } else {
            trac.add(containerViewId, f, tag);
        }
    }

    public static void remove(Fragment f){
        if(f!=null){
            // This local shadows the shared batch, so it commits at once even while a batch is
            // open.
            FragmentTransaction trac = mFragmentManager.beginTransaction();
            trac.remove(f);
            trac.commitAllowingStateLoss();
        }
    }

    public static void hide(Fragment f){
        if (f!=null){
            FragmentTransaction trac = mFragmentManager.beginTransaction();
            trac.hide(f);
            trac.commitAllowingStateLoss();
        }
    }

    public static void show(Fragment f){
        if (f!=null){
            FragmentTransaction trac = mFragmentManager.beginTransaction();
            trac.show(f);
            trac.commitAllowingStateLoss();
        }
    }

    public static Fragment findFragmentById(int id){
        return mFragmentManager==null?null:mFragmentManager.findFragmentById(id);
    }

    public static Fragment findFragmentByTag(String tag){
        return mFragmentManager==null?null:mFragmentManager.findFragmentByTag(tag);
    }

    public static void replace(int id,Fragment f){
        Fragment f1 = mFragmentManager.findFragmentById(id);
        // Acts only when the container holds a different fragment; an empty container or the same
        // fragment leaves it as is.
        if(f1!=f&&f1!=null){
            FragmentTransaction trac = mFragmentManager.beginTransaction();
            trac.disallowAddToBackStack();
            trac.replace(id,f);
            trac.commitAllowingStateLoss();
            // Runs the commit now, so findFragmentById(id) returns f right after this call.
            mFragmentManager.executePendingTransactions();
            System.gc();
        }
    }
}
