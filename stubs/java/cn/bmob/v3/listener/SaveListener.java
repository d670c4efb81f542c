// Stand-in for the Bmob cloud SDK (SaveListener): a cloud SDK that is not rebuilt here.
// The callback of BmobObject.save().
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {

    public abstract void done(T result, BmobException e);
}
