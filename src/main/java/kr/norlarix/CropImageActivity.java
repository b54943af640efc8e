/*
 * Lets the user pick a rectangle of an image file and saves that part as a new JPEG. onCreate
 * decodes the file named by "outFilePath", takes a rotation from BitmapRotation.readRotation and
 * queues a pass that hands sourceBitmap and rotation to BitmapRotation.rotate. The result is
 * posted to the main thread, where setupCropView shrinks it to fit below the title bar, sizes the
 * container and adds a CropView. CropView and the activity share sourceBitmap, the image size and
 * the crop edges, all in scaled-image pixels. Confirm crops and saves, Rotate queues another pass,
 * and Cancel returns RESULT_CANCELED.
 */
package kr.norlarix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BaseActivity;
import unnamed.BitmapRotation;
import unnamed.ToastUtil;

public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    public FrameLayout container;

    /**
     * rotation is the turn in degrees applied by the next background pass; imageWidth and
     * imageHeight are the displayed image size after scaling.
     */
    public int rotation = 0, imageWidth, imageHeight;

    public Point screenSize;

    public String outFilePath;

    public Bitmap sourceBitmap, cornerBitmap, edgeBitmap;

    public Paint linePaint, shadePaint;

    public RelativeLayout.LayoutParams layoutParams;

    /**
     * The crop edges are pixel positions in the scaled image. maxWidth and maxHeight first hold
     * the free screen area and, once setupCropView finishes, the image bounds used for clamping.
     */
    public float cropLeft, cropRight, cropTop, cropBottom, maxWidth, maxHeight;

    /**
     * handleSize offsets the handle bitmaps so they sit centred on an edge. touchRadius is both
     * the grab distance around an edge and the smallest gap kept between opposite edges while
     * dragging.
     */
    public int handleSize = 28, touchRadius = 30;

    /**
     * A single worker thread runs rotations in submission order, so a later rotation never
     * overtakes an earlier one, and the recycle queued by onDestroy waits for them.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public Handler handler = new Handler(Looper.getMainLooper());

    public final void requestCrop() {
        executor.execute(() -> cropInBackground());
    }

    public byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return bos.toByteArray();
    }

    public final void cropInBackground() {
        // sourceBitmap already shows the earlier turns, so only the pending one is applied.
        Bitmap bitmap = BitmapRotation.rotate(sourceBitmap, rotation);
        handler.post(() -> onCropReady(bitmap));
    }

    /**
     * A rotation that finishes after the activity is destroyed is dropped instead of building
     * views.
     */
    public final void onCropReady(Bitmap b) { if (!isDestroyed()) setupCropView(b); }

    public String saveCroppedImage() {
        // Cuts from the scaled sourceBitmap, so the saved image has the displayed resolution, not
        // the file's; the edges are truncated to whole pixels.
        Bitmap croppedImage = Bitmap.createBitmap(sourceBitmap, (int) cropLeft, (int) cropTop, (int) (cropRight - cropLeft), (int) (cropBottom - cropTop));
        byte[] data = toJpegBytes(croppedImage);
        try {
            File file = ToastUtil.createImageFile(this);
            // Only the file name goes back to the caller. If creating or writing the file throws,
            // the result is null.
            String resultFilepath = file.getName();

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            fos.close();

            return resultFilepath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setupCropView(Bitmap bitmap) {
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();

        maxWidth = screenSize.x;
        maxHeight = screenSize.y - getResources().getDimensionPixelSize(R.dimen.titleBarHeight);

        // Images are only shrunk, never enlarged. Example: a free area of 1080 x 1880 and an image
        // of 3000 x 4000 give ratios 0.36 and 0.47, so the width becomes 1080 and the height 4000
        // x 0.36 = 1440.
        if (maxWidth < imageWidth || maxHeight < imageHeight) {
            double wResizeRatio = maxWidth / imageWidth;
            double hResizeRatio = maxHeight / imageHeight;

            // The smaller ratio scales both sides, so the image fits both ways and keeps its shape.
            if (wResizeRatio <= hResizeRatio) {
                imageWidth = (int) maxWidth;
                imageHeight = (int) (imageHeight * wResizeRatio);
            } else {
                imageWidth = (int) (imageWidth * hResizeRatio);
                imageHeight = (int) maxHeight;
            }
        }

        // sourceBitmap is replaced by the scaled copy, so later rotations, drawing and cropping
        // all work on display-size pixels.
        sourceBitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, false);

        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;

        container.setLayoutParams(layoutParams);

        cropLeft = getResources().getDimensionPixelSize(R.dimen.cropMargin);
        cropRight = imageWidth - getResources().getDimensionPixelSize(R.dimen.cropMargin);
        cropTop = getResources().getDimensionPixelSize(R.dimen.cropMargin);
        cropBottom = imageHeight - getResources().getDimensionPixelSize(R.dimen.cropMargin);

        // From here maxWidth and maxHeight stop meaning the screen area and become the image
        // bounds that CropView clamps against.
        maxWidth = imageWidth;
        maxHeight = imageHeight;

        CropView cropView = new CropView(this);
        container.removeAllViews();
        container.addView(cropView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.cropConfirm) {
            String resultImgName = saveCroppedImage();

            Intent intent = new Intent();
            intent.putExtra("resultImgName", resultImgName);
            intent.putExtra("requestCode", app.requestCropCode);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (id == R.id.cropRotate) {
            // Each press asks for one more 90-degree turn of the current bitmap, not an absolute
            // angle.
            rotation = 90;
            requestCrop();
        } else if (id == R.id.cropCancel) {
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_crop_image);

        View root = findViewById(R.id.cropRoot);
        // Sets the root's bottom padding to the system bars' bottom inset, keeping the other three
        // paddings as they were.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(android.R.id.content),
            (v, insets) -> {
                Insets nav = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), nav.bottom);
                return insets;
            }
        );

        initBaseViews();

        Intent intent = getIntent();
        outFilePath = intent.getStringExtra("outFilePath");

        android.util.Log.e(TAG, "outFilePath : " + outFilePath);

        screenSize = ToastUtil.getScreenSize(this);

        findViewById(R.id.cropConfirm).setOnClickListener(this);
        findViewById(R.id.cropRotate).setOnClickListener(this);
        findViewById(R.id.cropCancel).setOnClickListener(this);

        container = (FrameLayout) findViewById(R.id.cropContainer);
        layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();

        sourceBitmap = BitmapFactory.decodeFile(outFilePath);

        cornerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.crop_handle_top_bottom);
        edgeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.crop_handle_side);

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#2aabe2"));
        linePaint.setStrokeWidth(3);

        shadePaint = new Paint();
        shadePaint.setAntiAlias(true);
        shadePaint.setStyle(Paint.Style.FILL);
        shadePaint.setColor(Color.parseColor("#80000000"));

        // If no rotation can be read, rotation stays 0 and the first pass leaves the image as
        // decoded.
        try {
            rotation = BitmapRotation.readRotation(outFilePath);
        } catch (Exception e) {
            android.util.Log.e(TAG, "Exception : " + e.getMessage());
        }

        requestCrop();
    }

    @Override
    public void onDestroy() {
        // Recycled on the rotation thread, after a rotation that may still be using it.
        executor.execute(() -> {
            sourceBitmap.recycle();
            sourceBitmap = null;
        });
        executor.shutdown();

        super.onDestroy();
    }

    public class CropView extends View {

        /**
         * lastX and lastY hold the previous touch point for move deltas. The drag flags say which
         * edges follow the finger, and moving says the whole rectangle does.
         */
        public float lastX, lastY, offsetX = 0, offsetY = 0;
        public boolean dragLeft, dragRight, dragTop, dragBottom, moving;

        public CropView(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The whole image is drawn and dimmed with the translucent shade. The crop area is
            // then copied from sourceBitmap and drawn again on top, so only that area shows
            // undimmed.
            canvas.drawBitmap(sourceBitmap, 0, 0, null);

            canvas.drawRect(new Rect(0, 0, imageWidth, imageHeight), shadePaint);

            Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, (int) cropLeft, (int) cropTop, (int) (cropRight - cropLeft), (int) (cropBottom - cropTop));
            canvas.drawBitmap(bitmap, (int) cropLeft, (int) cropTop, null);

            canvas.drawLine(cropLeft, cropTop, cropRight, cropTop, linePaint);
            canvas.drawLine(cropRight, cropTop, cropRight, cropBottom, linePaint);
            canvas.drawLine(cropLeft, cropTop, cropLeft, cropBottom, linePaint);
            canvas.drawLine(cropLeft, cropBottom, cropRight, cropBottom, linePaint);

            // Handles are hidden while the rectangle is being moved. The corner bitmaps mark the
            // middles of the top and bottom edges, and the side bitmaps mark the middles of the
            // left and right edges.
            if(moving == false) {
                canvas.drawBitmap(cornerBitmap, (cropRight + cropLeft) / 2 - handleSize, cropTop - handleSize, null);
                canvas.drawBitmap(cornerBitmap, (cropRight + cropLeft) / 2 - handleSize, cropBottom - handleSize, null);
                canvas.drawBitmap(edgeBitmap, cropLeft - handleSize - 2, (cropBottom + cropTop) / 2 - handleSize, null);
                canvas.drawBitmap(edgeBitmap, cropRight - handleSize - 2, (cropBottom + cropTop) / 2 - handleSize, null);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = x;
                    lastY = y;

                    // An edge is grabbed when the touch lies within touchRadius of it, at most one
                    // edge per axis, so a touch near a corner grabs two edges. Example: with
                    // cropLeft 20 and touchRadius 30, an x from -9 to 49 grabs the left edge.
                    if (x > cropLeft - touchRadius && x < cropLeft + touchRadius) {
                        dragLeft = true;
                    } else if (x > cropRight - touchRadius && x < cropRight + touchRadius) {
                        dragRight = true;
                    }

                    if (y > cropTop - touchRadius && y < cropTop + touchRadius) {
                        dragTop = true;
                    } else if (y > cropBottom - touchRadius && y < cropBottom + touchRadius) {
                        dragBottom = true;
                    }

                    // With no edge grabbed, the rectangle moves only when the touch lies inside it
                    // by more than touchRadius. The flags are cleared on ACTION_UP, not here.
                    if (!dragLeft && !dragRight && !dragTop && !dragBottom) {
                        if (x > (cropLeft + touchRadius) && x < (cropRight - touchRadius)){
                            if (y > (cropTop + touchRadius) && y < (cropBottom - touchRadius)) {
                                moving = true;
                            }
                        }
                    } else {
                        moving = false;
                    }
                    return true;

                case MotionEvent.ACTION_MOVE:
                    if (dragLeft) {
                        // The left edge follows the finger only while the finger stays inside the
                        // image and at least touchRadius left of the right edge.
                        if (x >= 0 && x <= cropRight - touchRadius) {
                            cropLeft = x;
                        }
                    }

                    if (dragRight) {
                        if (x <= imageWidth || x <= cropLeft) {
                            cropRight = x;
                        }
                    }

                    if (dragTop) {
                        if (y >= 0 && y <= cropBottom - touchRadius) {
                            cropTop = y;
                        }
                    }

                    if (dragBottom) {
                        if (y <= imageHeight || y <= cropTop) {
                            cropBottom = y;
                        }
                    }

                    // Opposite edges are kept at least touchRadius apart. When this pushes an
                    // edge, the event returns early without invalidate, so the view redraws on a
                    // later event.
                    if(cropRight <= cropLeft + touchRadius) {
                        cropRight = cropLeft + touchRadius;
                        return true;
                    }

                    if(cropBottom <= cropTop + touchRadius) {
                        cropBottom = cropTop + touchRadius;
                        return true;
                    }

                    if(moving) {
                        // The offset is the finger's travel since the last event with the sign
                        // flipped, so subtracting it shifts all four edges by that travel. Each
                        // edge is then clamped to the image on its own.
                        offsetX = lastX - x;
                        offsetY = lastY - y;

                        cropLeft -= offsetX;
                        cropRight -= offsetX;
                        cropTop -= offsetY;
                        cropBottom -= offsetY;

                        if(cropLeft <= 0) {
                            cropLeft = 0;
                        }

                        if(cropRight >= maxWidth) {
                            cropRight = maxWidth - 1;
                        }

                        if(cropTop <= 0) {
                            cropTop = 0;
                        }

                        if(cropBottom >= maxHeight) {
                            cropBottom = maxHeight - 1;
                        }
                    }
                    invalidate();

                    lastX = x;
                    lastY = y;
                    return true;

                case MotionEvent.ACTION_UP:
                    moving = false;
                    dragBottom = false;
                    dragTop = false;
                    dragRight = false;
                    dragLeft = false;

                    // On release the rectangle is clamped to the image, and its far edges are kept
                    // at least 50 px from the origin. Example: in a 1080-wide image, a left edge
                    // at 1060 is set to 1030 and a right edge at 30 is set to 50.
                    if (cropLeft < 0) {
                        cropLeft = 0;
                    }

                    if (cropTop < 0) {
                        cropTop = 0;
                    }

                    if (cropRight < 50) {
                        cropRight = 50;
                    }

                    if (cropBottom < 50) {
                        cropBottom = 50;
                    }

                    if (cropLeft > maxWidth - 50) {
                        cropLeft = maxWidth - 50;
                    }

                    if (cropTop > maxHeight - 50) {
                        cropTop = maxHeight - 50;
                    }

                    if (cropRight > maxWidth) {
                        cropRight = maxWidth;
                    }

                    if (cropBottom > maxHeight) {
                        cropBottom = maxHeight;
                    }

                    invalidate();
                    return true;
            }

            return false;
        }
    }
}
