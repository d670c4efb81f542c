/*
 * Binds the main screen's views to a click proxy. The constructor takes the views found by
 * mapBindings, hands them to the superclass fields, creates five click callbacks with fixed ids,
 * and then marks everything dirty. executeBindings later reads and clears mDirtyFlags under the
 * object lock. When bit 0x4 is set, it attaches the callbacks and builds the toolbar background.
 * Each callback sends its id to _internalCallbackOnClick, which reads mClick at click time, so the
 * proxy can be set before or after binding.
 */
package com.kunminx.musipro34.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import com.kunminx.architecture.ui.binding.Drawables;
import com.kunminx.architecture.ui.binding.ProxyDrawable;
import com.kunminx.architecture.utils.ClickUtils;
import com.kunminx.musipro34.ok_bridge.ok_state.OK_MainViewModel;
import com.kunminx.musipro34.ok_ui.ok_page.MainFragment;

public class FragmentMainBindingImpl extends FragmentMainBinding implements com.kunminx.musipro34.generated.callback.OnClickListener.Listener {

    /**
     * Maps view ids to slot indexes in the 12-element bindings array that mapBindings fills; of
     * these slots (7 to 11), only 11, the flow layout, is passed on to the superclass.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.freemusic.downloader.rtyyr12.R.id.appbar_layout, 7);
        sViewsWithIds.put(com.freemusic.downloader.rtyyr12.R.id.collapse_layout, 8);
        sViewsWithIds.put(com.freemusic.downloader.rtyyr12.R.id.iv_bg, 9);
        sViewsWithIds.put(com.freemusic.downloader.rtyyr12.R.id.header, 10);
        sViewsWithIds.put(com.freemusic.downloader.rtyyr12.R.id.flowLayout, 11);
    }
    // listeners
    public final com.kunminx.musipro34.generated.callback.OnClickListener mCallback16;
    /**
     * Each listener carries a fixed source id (mCallback15 is 1, 16 is 2, 17 is 3, 18 is 4, 19 is
     * 5); _internalCallbackOnClick switches on that id to pick the action.
     */
    public final com.kunminx.musipro34.generated.callback.OnClickListener mCallback17;
    public final com.kunminx.musipro34.generated.callback.OnClickListener mCallback15;
    public final com.kunminx.musipro34.generated.callback.OnClickListener mCallback18;
    public final com.kunminx.musipro34.generated.callback.OnClickListener mCallback19;

    public FragmentMainBindingImpl(View root, androidx.databinding.DataBindingComponent bindingComponent) {
        // The 12 is the highest slot index used, 11, plus one; the array mapBindings returns goes
        // to the private constructor, which casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private FragmentMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type at that slot, so if the layout puts a different view
        // in a slot the cast throws ClassCastException; slot 0, the root LinearLayout, only has
        // its tag cleared and is not stored.
        super(bindingComponent, root
            , (com.kunminx.musipro34.ok_ui.ok_view.OK_FlowLayout) bindings[11]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[4]
            , (net.steamcrafted.materialiconlib.MaterialIconView) bindings[3]
            , (net.steamcrafted.materialiconlib.MaterialIconView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags on the bound views after lookup; setRootTag then tags the root view with
        // this binding.
        this.iMenu.setTag(null);
        this.ivIcon.setTag(null);
        this.ivMenu.setTag(null);
        this.ivSearch.setTag(null);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.toolbar.setTag(null);
        this.tvApp.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new com.kunminx.musipro34.generated.callback.OnClickListener(this, 2);
        mCallback17 = new com.kunminx.musipro34.generated.callback.OnClickListener(this, 3);
        mCallback15 = new com.kunminx.musipro34.generated.callback.OnClickListener(this, 1);
        mCallback18 = new com.kunminx.musipro34.generated.callback.OnClickListener(this, 4);
        mCallback19 = new com.kunminx.musipro34.generated.callback.OnClickListener(this, 5);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: only bit 0x4 is set, and that is the bit
                // executeBindings acts on.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only for ids 1 and 2. Id 2 is cast but not stored, so a value of the wrong type
     * throws ClassCastException and one of the right type changes nothing; id 1 goes to setClick,
     * and any other id returns false.
     */
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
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
     * Stores the proxy, sets bit 0x2, notifies property 1 and asks for a rebind. Because the
     * handlers read mClick on every click, a new proxy takes effect at once, and null makes every
     * click do nothing.
     */
    public final void setClick(MainFragment.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    public final void executeBindings() {
        // Copying and clearing the flags under the lock means a setClick that runs during this
        // pass sets a new bit and leads to another pass, rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only bit 0x4 does any work; a pass started by setClick alone (0x2) changes nothing,
        // since the listeners already read mClick when clicked.
        if ((dirtyFlags & 0x4L) != 0) {
            ClickUtils.applySingleDebouncing(this.iMenu, mCallback15);
            ClickUtils.applySingleDebouncing(this.ivIcon, mCallback17);
            // ivMenu gets a plain listener, while the other four views go through
            // ClickUtils.applySingleDebouncing.
            this.ivMenu.setOnClickListener(mCallback16);
            ClickUtils.applySingleDebouncing(this.ivSearch, mCallback19);
            int[] tmpPadding = Drawables.tmpPadding;
            // The default background comes from two colour arguments and a radius of 10; the six
            // per-state drawables below use null, 0, 0.0f and add to drawableCount only when
            // Drawables.create returns non-null.
            Drawable androidDrawableToolbarBackground = Drawables.create(0x33ddffe9, 0x33ddffe9, 10.0f);
            int drawableCount;
            boolean noDefaultBackground;
            if (androidDrawableToolbarBackground != null) {
                drawableCount = 1;
                noDefaultBackground = false;
            } else {
                drawableCount = 0;
                noDefaultBackground = true;
            }
            Drawable checkedBackground = Drawables.create(null, 0, 0.0f);
            if (checkedBackground != null) {
                drawableCount++;
            }
            Drawable checkableBackground = Drawables.create(null, 0, 0.0f);
            if (checkableBackground != null) {
                drawableCount++;
            }
            Drawable enabledBackground = Drawables.create(null, 0, 0.0f);
            if (enabledBackground != null) {
                drawableCount++;
            }
            Drawable focusedBackground = Drawables.create(null, 0, 0.0f);
            if (focusedBackground != null) {
                drawableCount++;
            }
            Drawable pressedBackground = Drawables.create(null, 0, 0.0f);
            if (pressedBackground != null) {
                drawableCount++;
            }
            Drawable selectedBackground = Drawables.create(null, 0, 0.0f);
            if (selectedBackground != null) {
                drawableCount++;
            }
            // Example: a non-null default and six null state drawables give a count of 1 with
            // noDefaultBackground false, so the padding is saved and the default is set directly.
            // A null default plus one non-null state drawable also gives 1, but builds a
            // ProxyDrawable instead.
            if (drawableCount >= 1) {
                // setting a background may reset the padding, so it is saved and restored
                boolean restorePadding = noDefaultBackground || drawableCount == 1;
                if (restorePadding) {
                    tmpPadding[0] = this.toolbar.getPaddingLeft();
                    tmpPadding[1] = this.toolbar.getPaddingTop();
                    tmpPadding[2] = this.toolbar.getPaddingRight();
                    tmpPadding[3] = this.toolbar.getPaddingBottom();
                }
                // Direct path: the only drawable is the default one, so no state wrapper is
                // needed.
                if (drawableCount == 1 && !noDefaultBackground) {
                    this.toolbar.setBackground(androidDrawableToolbarBackground);
                } else {
                    ProxyDrawable stateBackground = new ProxyDrawable();
                    if (checkedBackground != null) {
                        stateBackground.addState(new int[]{android.R.attr.state_checked}, checkedBackground);
                    }
                    if (checkableBackground != null) {
                        stateBackground.addState(new int[]{android.R.attr.state_checkable}, checkableBackground);
                    }
                    if (enabledBackground != null) {
                        stateBackground.addState(new int[]{android.R.attr.state_enabled}, enabledBackground);
                    }
                    if (focusedBackground != null) {
                        stateBackground.addState(new int[]{android.R.attr.state_focused}, focusedBackground);
                    }
                    if (pressedBackground != null) {
                        stateBackground.addState(new int[]{android.R.attr.state_pressed}, pressedBackground);
                    }
                    if (selectedBackground != null) {
                        stateBackground.addState(new int[]{android.R.attr.state_selected}, selectedBackground);
                    }
                    if (androidDrawableToolbarBackground != null) {
                        // The state set {0} holds the default entry.
                        stateBackground.addState(new int[]{0}, androidDrawableToolbarBackground);
                    } else {
                        // fall back to the view's current background as the default state
                        Drawable currentBackground = this.toolbar.getBackground();
                        if (currentBackground != null) {
                            // Unwraps an existing ProxyDrawable to its originDrawable, so a repeat
                            // pass does not put one proxy inside another.
                            Drawable originBackground = currentBackground instanceof ProxyDrawable
                                    ? ((ProxyDrawable) currentBackground).originDrawable : currentBackground;
                            stateBackground.addState(new int[]{0}, originBackground);
                        }
                    }
                    this.toolbar.setBackground(stateBackground);
                }
                // Restores the padding saved before setBackground.
                if (restorePadding) {
                    this.toolbar.setPadding(tmpPadding[0], tmpPadding[1], tmpPadding[2], tmpPadding[3]);
                }
            }
            // tvApp is also debounced; its callback has id 4, which runs search.
            ClickUtils.applySingleDebouncing(this.tvApp, mCallback18);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId) {
        // Ids 1 (iMenu) and 2 (ivMenu) call openMenu; ids 3 (ivIcon), 4 (tvApp) and 5 (ivSearch)
        // call search. Any other id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                MainFragment.ClickProxy click = mClick;

                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    click.openMenu();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                MainFragment.ClickProxy click = mClick;

                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    click.openMenu();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                MainFragment.ClickProxy click = mClick;

                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    click.search();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                MainFragment.ClickProxy click = mClick;

                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    click.search();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                MainFragment.ClickProxy click = mClick;

                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    click.search();
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;/* flag mapping
        flag 1 (0x2L): click
        flag 2 (0x4L): null
    flag mapping end*/
}
