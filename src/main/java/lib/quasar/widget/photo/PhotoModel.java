/*
 * Contract for an image that supplies two address strings, read through getUrl and getUrlLittle.
 */
package lib.quasar.widget.photo;

/**
 * 可在 PhotoLayout 中查看的图片: 原图与缩略图地址(网络地址或本地路径)
 */
public interface PhotoModel {

    String getUrl();

    String getUrlLittle();
}
