/*
 * Callback base for photo widget events: only onDelete must be implemented, while the save, tap,
 * long-press, drag, fling, scale and rotate hooks do nothing by default, so subclasses override
 * just the ones they need.
 */
package lib.quasar.widget.photo;

public abstract class OnPhotoChangeListener {

    protected void onSave(String drawablePath, int width, int height, long fileSize, int kbSize) {
    }

    protected abstract void onDelete(int position);


    protected void onSingleTap(int position, String url) {
    }

    protected void onDoubleTap(int position, String url) {
    }

    protected void onLongPress(int position, String url) {
    }


    protected void onDrag(float dx, float dy) {
    }

    protected void onFling(float startX, float startY) {
    }

    protected void onScale(float scaleFactor) {
    }

    protected void onRotate(float rotate, float pivotX, float pivotY) {
    }
}
