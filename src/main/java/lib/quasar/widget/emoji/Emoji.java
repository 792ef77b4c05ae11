/*
 * Pairs a drawable resource id with the text code for one emoji; both stay 0 or null until their
 * setters run.
 */
package lib.quasar.widget.emoji;

/**
 * 一个表情: 图片资源 id 与文字编码, 如 "[微笑]"
 */
public final class Emoji {

    private int imageUri;
    private String content;

    public int getImageUri() {
        return imageUri;
    }

    public void setImageUri(int imageUri) {
        this.imageUri = imageUri;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
