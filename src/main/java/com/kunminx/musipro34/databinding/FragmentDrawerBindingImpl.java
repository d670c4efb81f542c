/*
 * Binds the drawer fragment layout, with a header image and a RecyclerView passed in by the
 * caller. It writes no values to views: executeBindings only clears mDirtyFlags. invalidateAll
 * sets 0x4 and requests a rebind, so hasPendingBindings reports true until that rebind runs.
 */
package com.kunminx.musipro34.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.freemusic.downloader.rtyyr12.R;
import com.kunminx.musipro34.ok_bridge.ok_state.OK_DrawerViewModel;
import com.kunminx.musipro34.ok_ui.ok_page.DrawerFragment;

public class FragmentDrawerBindingImpl extends FragmentDrawerBinding  {

    // Views with id's to be binded by their IDs

    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps the header and list ids to binding slots 1 and 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 1);
        sViewsWithIds.put(R.id.rv, 2);

    }

    public long mDirtyFlags;


    public FragmentDrawerBindingImpl( DataBindingComponent bindingComponent,  View root,ImageView header, RecyclerView
            rv) {
        super(bindingComponent, root, header, rv);
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId,  Object variable)  {
        boolean variableSet = true;

        // Id 2 expects the drawer view model and id 1 the click proxy; each value is cast, so one
        // of another type throws ClassCastException, and any other id returns false.
        if (2 == variableId) {
             OK_DrawerViewModel Vm = (OK_DrawerViewModel) variable;

        }
        else if (1 == variableId) {
             DrawerFragment.ClickProxy Click = (DrawerFragment.ClickProxy) variable;

        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered here, so there is never a change to report.
        return false;
    }
}
