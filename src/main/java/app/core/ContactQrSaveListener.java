/*
 * Click handler for the contact-service screen: mode 0 closes it, and any other mode saves the
 * displayed QR image as a timestamped PNG in the Pictures/ContactQR album. The image becomes a
 * Bitmap either by reusing a BitmapDrawable's bitmap or by drawing any other drawable onto a new
 * canvas. On API 29 and later the file is inserted through MediaStore; on older versions it is
 * written as a plain file and announced to the media scanner. Each outcome ends in a toast, and
 * exceptions are caught and shown with their message.
 */
package app.core;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.elnezo.shoujisg.activities.ContactServiceActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ContactQrSaveListener implements View.OnClickListener {
    public final int mode;

    public final ContactServiceActivity activity;

    public ContactQrSaveListener(ContactServiceActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ContactServiceActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.finish();
                break;
            default:
                try {
                    // With no drawable there is nothing to save, so the method returns after the
                    // toast instead of using a null drawable below.
                    if (activity.qrCodeImage.getDrawable() == null) {
                        Toast.makeText(activity, "二维码图片加载失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Drawable drawable = activity.qrCodeImage.getDrawable();
                    Bitmap bitmap;
                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable)drawable).getBitmap();
                    } else {
                        // Size falls back from intrinsic size, to the view's laid-out size, to
                        // 250; for example, a drawable reporting -1 in a view not yet laid out
                        // (width 0) gives a 250x250 bitmap.
                        int width = drawable.getIntrinsicWidth();
                        int height = drawable.getIntrinsicHeight();
                        if (width <= 0) {
                            width = activity.qrCodeImage.getWidth();
                        }

                        if (height <= 0) {
                            height = activity.qrCodeImage.getHeight();
                        }

                        if (width <= 0) {
                            width = 250;
                        }

                        if (height <= 0) {
                            height = 250;
                        }

                        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        // Bounds are set to the full canvas so the drawable fills the new bitmap
                        // rather than drawing at whatever bounds it had before.
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                    }

                    // BitmapDrawable.getBitmap() can return null, and that case is stopped here
                    // before compressing.
                    if (bitmap == null) {
                        Toast.makeText(activity, "图片数据为空", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The millisecond timestamp keeps repeated saves from overwriting each other.
                    String fileName = "contact_qr_" + System.currentTimeMillis() + ".png";
                    // From API 29 the app writes shared images through MediaStore with a relative
                    // path rather than a raw file path.
                    if (Build.VERSION.SDK_INT >= 29) {
                        ContentValues values = new ContentValues();
                        // These keys are the MediaStore column names for the display name, the
                        // MIME type and the relative path.
                        values.put("_display_name", fileName);
                        values.put("mime_type", "image/png");
                        values.put("relative_path", Environment.DIRECTORY_PICTURES + "/ContactQR");
                        // insert returns null when the provider refuses the row; that case and a
                        // null stream both fall through to the failure toast below.
                        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        OutputStream fos = null;
                        if (uri != null) {
                            fos = activity.getContentResolver().openOutputStream(uri);
                            if (fos != null) {
                                try {
                                    // PNG is lossless, so the quality value of 100 has no effect
                                    // on the output.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    fos.flush();
                                    Toast.makeText(activity, "图片已保存到相册", Toast.LENGTH_SHORT).show();
                                } catch (Throwable e) {
                                    try {
                                        fos.close();
                                    } catch (Throwable suppressed) {
                                        e.addSuppressed(suppressed);
                                    }

                                    throw e;
                                }
                                // The success path closes the stream and returns early so the
                                // failure toast below is skipped.
                                fos.close();
                                return;
                            }
                        }

                        if (fos != null) {
                            fos.close();
                        }

                        Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    File saveDir = new File(publicDir, "ContactQR");
                    // If the directory cannot be created, the FileOutputStream below throws and
                    // the outer catch reports the message.
                    if (!saveDir.exists()) {
                        saveDir.mkdirs();
                    }

                    File imageFile = new File(saveDir, fileName);

                    try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        // The scanner broadcast makes the new file show up in the gallery without
                        // waiting for a full rescan.
                        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        Uri contentUri = Uri.fromFile(imageFile);
                        mediaScanIntent.setData(contentUri);
                        activity.sendBroadcast(mediaScanIntent);
                        Toast.makeText(activity, "图片已保存到相册", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, "保存失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
        }

    }
}
