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

    public static Bitmap generatorNumIcon3(Context context, Bitmap bitmap, String number) {

        float scale = context.getResources().getDisplayMetrics().density / 2.2f;
        int iconSize = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);

        Bitmap bitmapNew = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapNew);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, iconSize, iconSize), paint);
        String text = TextUtils.isEmpty(number) ? "0" : number;
        if (!TextUtils.isDigitsOnly(text)) {
            text = "0";
        }
        if (Integer.parseInt(text) > 99) {
            text = "99+";
        }
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(scale * 20.0f);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        int textWidth = (int) textPaint.measureText(text, 0, text.length());
        int badgeHeight = (int) (30.0f * scale);
        int badgeWidth = textWidth <= badgeHeight ? badgeHeight : (int) (textWidth + scale * 10.0f);
        int outlineMargin = (int) (2.0f * scale);
        canvas.save();
        int badgeMargin = outlineMargin * 2;
        int outlineHeight = badgeHeight + badgeMargin;
        int outlineWidth = textWidth > outlineHeight ? (int) (textWidth + scale * 10.0f + badgeMargin) : outlineHeight;
        float cornerRadiusDp = 8;
        float outlineRadius = (int) TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        cornerRadiusDp, context.getResources()
                                .getDisplayMetrics());
        int strokeWidth = (int) TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        2, context.getResources()
                                .getDisplayMetrics());
        float[] outlineRadii = {outlineRadius, outlineRadius, outlineRadius, outlineRadius, outlineRadius, outlineRadius, outlineRadius, outlineRadius};
        ShapeDrawable outline = new ShapeDrawable(new RoundRectShape(outlineRadii, null, null));

        outline.getPaint().setStrokeWidth(strokeWidth);
        outline.getPaint().setStyle(Paint.Style.FILL);
        outline.getPaint().setColor(Color.WHITE);
        outline.setIntrinsicHeight(outlineHeight);
        outline.setIntrinsicWidth(outlineWidth);
        outline.setBounds(0, 0, outlineWidth, outlineHeight);
        canvas.translate(iconSize - outlineWidth - outlineMargin, outlineMargin);
        outline.draw(canvas);
        canvas.restore();
        canvas.save();
        float badgeRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadiusDp, context.getResources().getDisplayMetrics());
        float[] badgeRadii = {badgeRadius, badgeRadius, badgeRadius, badgeRadius, badgeRadius, badgeRadius, badgeRadius, badgeRadius};
        ShapeDrawable badge = new ShapeDrawable(new RoundRectShape(badgeRadii, null, null));
        badge.getPaint().setColor(DEFAULT_NUM_COLOR);
        badge.setIntrinsicHeight((int) (badgeHeight + 2.0f * scale));
        badge.setIntrinsicWidth((int) (badgeWidth + 2.0f * scale));
        badge.setBounds(0, 0, badgeWidth, badgeHeight);
        canvas.translate(iconSize - badgeWidth - badgeMargin, badgeMargin);
        badge.draw(canvas);
        canvas.restore();
        canvas.drawText(text, iconSize - (outlineMargin * 4 + (badgeWidth + textWidth)) / 2 - 1, (scale * 22.0f) + badgeMargin, textPaint);
        return bitmapNew;
    }
}
