/*
 * Binds the same FragmentMainBinding fields from views the caller has already found, but attaches
 * no listeners and sets no backgrounds. setClick only stores the proxy, and executeBindings only
 * clears the flags. invalidateAll sets bit 0x4 and asks for a rebind, and hasPendingBindings
 * reports any nonzero flag; the flag field starts at 0.
 */
package com.kunminx.musipro34.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.kunminx.musipro34.ok_bridge.ok_state.OK_MainViewModel;
import com.kunminx.musipro34.ok_ui.ok_page.MainFragment;
import com.kunminx.musipro34.ok_ui.ok_view.OK_FlowLayout;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class FragmentMainBindingLandImpl extends FragmentMainBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.freemusic.downloader.rtyyr12.R.id.appbar_layout, 1);
    }

    /**
     * The views arrive ready-made from the caller; their tags are not cleared and setRootTag is
     * not called.
     */
    public FragmentMainBindingLandImpl(DataBindingComponent bindingComponent, View root, OK_FlowLayout flowLayout,
            ImageButton iMenu, ImageButton ivIcon, MaterialIconView ivMenu, MaterialIconView ivSearch,
            ConstraintLayout toolbar, TextView tvApp) {
        super(bindingComponent, root, flowLayout, iMenu, ivIcon, ivMenu, ivSearch, toolbar, tvApp);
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

    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Same handling as the other binding: id 2 is only type-checked, id 1 is stored, and any
        // other id returns false.
        if (2 == variableId) {
            // the view model is not bound by this layout, only its type is checked
            OK_MainViewModel vm = (OK_MainViewModel) variable;
        }
        else if (1 == variableId) {
            setClick((MainFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the proxy without setting a flag, notifying or asking for a rebind.
     */
    public final void setClick(MainFragment.ClickProxy Click) {
        this.mClick = Click;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // Clears all flags without applying anything, so after any pass hasPendingBindings returns
        // false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags;
}
