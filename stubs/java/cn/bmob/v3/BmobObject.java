// Stand-in for the Bmob cloud SDK (BmobObject): a cloud SDK that is not rebuilt here.
// save() stores the object locally: its fields as one JSON line (Gson) appended to
// files/bmob-<class name>.jsonl of the context given to Bmob.initialize. The listener gets
// done(objectId, null), or done(null, BmobException) when the write fails; it is called
// through the main looper.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class BmobObject {

    private String objectId;

    public void save(final SaveListener<String> listener) {
        String id = null;
        BmobException error = null;
        Context context = Bmob.getContext();
        if (context == null) {
            error = new BmobException(BmobException.ERROR_IO, "Bmob.initialize was not called");
        } else {
            objectId = UUID.randomUUID().toString();
            File file = new File(context.getFilesDir(), "bmob-" + getClass().getSimpleName() + ".jsonl");
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                writer.write(new Gson().toJson(this));
                writer.write('\n');
                id = objectId;
            } catch (IOException e) {
                objectId = null;
                error = new BmobException(BmobException.ERROR_IO, e.getMessage());
            }
        }
        if (listener == null) return;
        final String doneId = id;
        final BmobException doneError = error;
        new Handler(Looper.getMainLooper()).post(() -> listener.done(doneId, doneError));
    }
}
