package com.kunminx.musipro34.ok_util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;

public abstract class BitmapUtil {

    public static final int DEFAULT_NUM_COLOR = Color.parseColor("#CCFF0000");

    public static Bitmap generatorNumIcon3(Context context, Bitmap bitmap2, String str) {
        int numMarkFontSize = DEFAULT_NUM_COLOR;

        float f = context.getResources().getDisplayMetrics().density / 2.2f;
        int dimension = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);

        Bitmap bitmapNew = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapNew);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap2, new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight()), new Rect(0, 0, dimension, dimension), paint);
        String str2 = "0";
        String str3 = TextUtils.isEmpty(str) ? str2 : str;
        if (!TextUtils.isDigitsOnly(str3)) {
            str3 = str2;
        }
        if (Integer.valueOf(str3).intValue() > 99) {
            str3 = "99+";
        }
        Paint paint2 = new Paint(257);
        paint2.setColor(-1);
        float f2 = f * 20.0f;
        paint2.setTextSize(f2);
        paint2.setTypeface(Typeface.DEFAULT_BOLD);
        int measureText = (int) paint2.measureText(str3, 0, str3.length());
        int i = (int) (30.0f * f);
        int i2 = measureText <= i ? i : (int) ((measureText) + (f * 10.0f));
        int i3 = (int) (2.0f * f);
        canvas.save();
        int i4 = i3 * 2;
        int i5 = i + i4;
        int i6 = measureText > i5 ? (int) ((measureText) + (f * 10.0f) + i4) : i5;
        float f3 = 8;
        float f4 = (int) TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        f3, context.getResources()
                                .getDisplayMetrics());
        int applyDimension2 = (int) TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        2, context.getResources()
                                .getDisplayMetrics());
        float[] fArr = {f4, f4, f4, f4, f4, f4, f4, f4};
        ShapeDrawable shapeDrawable2 = new ShapeDrawable(new RoundRectShape(fArr, null, null));

        shapeDrawable2.getPaint().setStrokeWidth(applyDimension2);
        shapeDrawable2.getPaint().setStyle(Paint.Style.FILL);
        shapeDrawable2.getPaint().setColor(-1);
        shapeDrawable2.setIntrinsicHeight(i5);
        shapeDrawable2.setIntrinsicWidth(i6);
        shapeDrawable2.setBounds(0, 0, i6, i5);
        canvas.translate(dimension - i6 - i3, i3);
        shapeDrawable2.draw(canvas);
        canvas.restore();
        canvas.save();
        float f5 = (float) ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f3, context.getResources().getDisplayMetrics()));
        float[] fArr2 = {f5, f5, f5, f5, f5, f5, f5, f5};
        ShapeDrawable shapeDrawable22 = new ShapeDrawable(new RoundRectShape(fArr2, null, null));
        shapeDrawable22.getPaint().setColor(numMarkFontSize);
        shapeDrawable22.setIntrinsicHeight((int) (((float) i) + 2.0f * f));
        shapeDrawable22.setIntrinsicWidth((int) (((float) i2) + 2.0f * f));
        shapeDrawable22.setBounds(0, 0, i2, i);
        canvas.translate(dimension - i2 - i4, i4);
        shapeDrawable22.draw(canvas);
        canvas.restore();
        canvas.drawText(str3, dimension - (i3 * 4 + (i2 + measureText)) / 2 - 1, (f * 22.0f) + i4, paint2);
        return bitmapNew;
    }
}
