/*
 * Turns bracketed text tokens in a string into inline images, using two parallel tables that pair
 * drawable resources with their tokens. The tables are combined once into a list of Emoji objects
 * when the class loads. Each text-handling method scans the string with a regular expression and
 * looks every token up in that list. A matching token gets an image span covering its characters,
 * with the image decoded at 18dp square. The decode-and-scale helpers shrink the bitmap during
 * decoding, and it is then wrapped in the span.
 */
package lib.quasar.widget.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.quasar.widget.R;

public class EmojiUtil {
    /**
     * Index i of this array pairs with index i of EmojiTextArray. Adding, removing or reordering
     * an entry here without the same change there shifts every later pairing, and a shorter text
     * array makes generateEmojis throw.
     */
    public static final int[] EmojiResArray = {R.drawable.aini, R.drawable.aiqing, R.drawable.aixin, R.drawable.aoman,
            R.drawable.baiyan, R.drawable.bangbangtang, R.drawable.baobao, R.drawable.baojin, R.drawable.baoquan,
            R.drawable.bianbian, R.drawable.bianpao, R.drawable.bishi, R.drawable.bizui, R.drawable.cahan,
            R.drawable.caidai, R.drawable.caidao, R.drawable.caiqiu, R.drawable.chajin, R.drawable.chaopiao,
            R.drawable.chexiang, R.drawable.ciya, R.drawable.dabing, R.drawable.dahaqian, R.drawable.daku,
            R.drawable.dangao, R.drawable.dao, R.drawable.dengpao, R.drawable.deyi, R.drawable.diaoxie,
            R.drawable.duoyun, R.drawable.fadai, R.drawable.fadou, R.drawable.feiji, R.drawable.feiwen,
            R.drawable.fendou, R.drawable.fengche, R.drawable.ganga, R.drawable.gouyin, R.drawable.guzhang,
            R.drawable.haixiu, R.drawable.hanxiao, R.drawable.hongdenglong, R.drawable.hongshuangxi,
            R.drawable.huaixiao, R.drawable.huishou, R.drawable.huitou, R.drawable.jidong, R.drawable.jie,
            R.drawable.jiewu, R.drawable.jingkong, R.drawable.jingya, R.drawable.kafei, R.drawable.keai,
            R.drawable.kelian, R.drawable.ketou, R.drawable.koubi, R.drawable.ku, R.drawable.kuaikule, R.drawable.kulou,
            R.drawable.kun, R.drawable.lanqiu, R.drawable.lazhu, R.drawable.lenghan, R.drawable.lipindai,
            R.drawable.liuhan, R.drawable.liulei, R.drawable.liwu, R.drawable.maikefeng, R.drawable.majiang,
            R.drawable.maomi, R.drawable.meigui, R.drawable.memeda, R.drawable.miantiao, R.drawable.mifan,
            R.drawable.naiping, R.drawable.nanguo, R.drawable.nanzhong, R.drawable.no, R.drawable.nu, R.drawable.ok,
            R.drawable.ouhuo, R.drawable.piaochong, R.drawable.piezui, R.drawable.pijiu, R.drawable.pinpang,
            R.drawable.piqiu, R.drawable.qiang, R.drawable.qiaoda, R.drawable.qiche, R.drawable.qingwa,
            R.drawable.quantou, R.drawable.ruo, R.drawable.se, R.drawable.shafa, R.drawable.shandian,
            R.drawable.shengli, R.drawable.shiai, R.drawable.shouqiang, R.drawable.shuai, R.drawable.shuijiao,
            R.drawable.taiyang, R.drawable.tiaopi, R.drawable.tiaosheng, R.drawable.tiaotiao, R.drawable.touxiao,
            R.drawable.tu, R.drawable.weiqu, R.drawable.weixiao, R.drawable.woshou, R.drawable.xdale, R.drawable.xia,
            R.drawable.xiangjiao, R.drawable.xiangqi, R.drawable.xianwen, R.drawable.xiayu, R.drawable.xigua,
            R.drawable.xinfeng, R.drawable.xinsuile, R.drawable.xiongmao, R.drawable.xu, R.drawable.yao,
            R.drawable.yinxian, R.drawable.yiwen, R.drawable.youchetou, R.drawable.youhengheng, R.drawable.youtaiji,
            R.drawable.yueliang, R.drawable.yun, R.drawable.yusan, R.drawable.zaijian, R.drawable.zhadan,
            R.drawable.zhemo, R.drawable.zhijin, R.drawable.zhouma, R.drawable.zhuakuang, R.drawable.zhuanquan,
            R.drawable.zhutou, R.drawable.zuanjie, R.drawable.zuochetou, R.drawable.zuohengheng, R.drawable.zuotaiji};

    /**
     * Tokens are matched by exact string equality, brackets included, so each entry must keep its
     * surrounding square brackets and contain no whitespace, or the parsing regex can never
     * produce it.
     */
    public static final String[] EmojiTextArray = {"[爱你]", "[爱情]", "[爱心]", "[傲慢]", "[白眼]", "[棒棒糖]", "[抱抱]", "[爆筋]",
            "[抱拳]", "[便便]", "[鞭炮]", "[鄙视]", "[闭嘴]", "[擦汗]", "[彩带]", "[菜刀]", "[彩球]", "[差劲]", "[钞票]", "[车厢]",
            "[龇牙]", "[大兵]", "[打哈欠]", "[大哭]", "[蛋糕]", "[刀]", "[灯泡]", "[得意]", "[凋谢]", "[多云]", "[发呆]", "[发抖]",
            "[飞机]", "[飞吻]", "[奋斗]", "[风车]", "[尴尬]", "[勾引]", "[鼓掌]", "[害羞]", "[憨笑]", "[红灯笼]", "[红双喜]",
            "[坏笑]", "[挥手]", "[回头]", "[激动]", "[饥饿]", "[街舞]", "[惊恐]", "[惊讶]", "[咖啡]", "[可爱]", "[可怜]",
            "[磕头]", "[抠鼻]", "[酷]", "[快哭了]", "[骷髅]", "[困]", "[篮球]", "[蜡烛]", "[冷汗]", "[礼品袋]", "[流汗]",
            "[流泪]", "[礼物]", "[麦克风]", "[麻将]", "[猫咪]", "[玫瑰]", "[么么哒]", "[面条]", "[米饭]", "[奶瓶]",
            "[难过]", "[闹钟]", "[NO]", "[怒]", "[OK]", "[怄火]", "[瓢虫]", "[撇嘴]", "[啤酒]", "[乒乓]", "[皮球]",
            "[强]", "[敲打]", "[汽车]", "[青蛙]", "[拳头]", "[弱]", "[色]", "[沙发]", "[闪电]", "[胜利]", "[示爱]",
            "[手枪]", "[帅]", "[睡觉]", "[太阳]", "[调皮]", "[跳绳]", "[跳跳]", "[偷笑]", "[吐]", "[委屈]", "[微笑]",
            "[握手]", "[糗大了]", "[吓]", "[香蕉]", "[象棋]", "[献吻]", "[下雨]", "[西瓜]", "[信封]", "[心碎了]",
            "[熊猫]", "[嘘]", "[药]", "[阴险]", "[疑问]", "[右车头]", "[右哼哼]", "[右太极]", "[月亮]", "[云]", "[雨伞]",
            "[再见]", "[炸弹]", "[折磨]", "[纸巾]", "[咒骂]", "[抓狂]", "[转圈]", "[猪头]", "[钻戒]", "[左车头]",
            "[左哼哼]", "[左太极]"};

    /**
     * Filled eagerly at class load. Both handlerEmojiText overloads read this field directly
     * rather than through getEmojiList.
     */
    private static ArrayList<Emoji> emojiList = generateEmojis();

    /**
     * Rebuilds the list only if the field has been set to null, and returns the shared mutable
     * list itself, so callers that modify it change what the text handlers match against.
     */
    public static ArrayList<Emoji> getEmojiList() {
        if (emojiList == null) {
            emojiList = generateEmojis();
        }
        return emojiList;
    }

    /**
     * Walks the resource array by index and takes the token at the same index, giving one Emoji
     * per drawable in table order.
     */
    private static ArrayList<Emoji> generateEmojis() {
        ArrayList<Emoji> emojiList = new ArrayList<Emoji>();
        Emoji emoji;
        for (int i = 0; i < EmojiResArray.length; i++) {
            emoji = new Emoji();
            emoji.setImageUri(EmojiResArray[i]);
            emoji.setContent(EmojiTextArray[i]);
            emojiList.add(emoji);
        }
        return emojiList;
    }

    /**
     * Uses the bounds already stored in options by a decode with inJustDecodeBounds set. It
     * returns 1 when the image fits within both requested sizes. Otherwise it picks the smaller of
     * the two rounded ratios, so the result never shrinks either side below about the target.
     * Example: a 100x60 image for 36x36 gives a height ratio of round(1.67)=2 and a width ratio of
     * round(2.78)=3, so the result is 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Only oversize images are scaled down. Rounding can still give 1, for example with a
        // height of 40 and a requested height of 36.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Decodes twice. The first pass reads only the dimensions, and the second produces the pixels
     * at the computed sample size.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res,
                                                         int resId, int reqWidth, int reqHeight) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills outWidth and outHeight and allocates no
        // pixel data, so its return value is ignored.
        BitmapFactory.decodeResource(res, resId, options);
        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        // inJustDecodeBounds must be cleared first, or this call would again return only bounds.
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel. Example: 18dp
        // at density 2.75 gives 49.5 + 0.5 = 50.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Writes the converted text into the EditText and places the cursor at the end.
     */
    public static void handlerEmojiText(EditText editText, String value, Context context)
            throws IOException {
        SpannableStringBuilder ssb = new SpannableStringBuilder(value);
        // Matches "[" then one or more non-whitespace characters, taken lazily, then "]". So
        // "[a][b]" yields two matches, and a token containing a space is never matched.
        String regexEmotion = "\\[(\\S+?)\\]";
        Pattern patternEmotion = Pattern.compile(regexEmotion);
        Matcher matcherEmotion = patternEmotion.matcher(value);
        // Tokens with no table entry are left as plain text. Each matched occurrence decodes its
        // own bitmap.
        while (matcherEmotion.find()) {
            // Linear scan of the shared list for each match, stopping at the first equal token.
            Iterator<Emoji> iterator = emojiList.iterator();
            String key = matcherEmotion.group();
            while (iterator.hasNext()) {
                Emoji emoji = iterator.next();
                if (key.equals(emoji.getContent())) {
                    ImageSpan imageSpan = new ImageSpan(context,
                            decodeSampledBitmapFromResource(context.getResources(),
                                    emoji.getImageUri(), dip2px(context, 18f), dip2px(context, 18f)));
                    // The span covers the whole token, brackets included. With
                    // SPAN_EXCLUSIVE_EXCLUSIVE, text typed right at either edge does not join the
                    // image span.
                    ssb.setSpan(imageSpan, matcherEmotion.start(),
                            matcherEmotion.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
        }
        editText.setText(ssb);
        // The cursor goes at the end of the new text. setText alone would not put it there.
        editText.setSelection(ssb.toString().length());
    }

    /**
     * Same parsing and lookup as the EditText overload, but returns the builder so the caller
     * decides where to show it.
     */
    public static SpannableStringBuilder handlerEmojiText(String value, Context context)
            throws IOException {
        SpannableStringBuilder ssb = new SpannableStringBuilder(value);
        String regexEmotion = "\\[(\\S+?)\\]";
        Pattern patternEmotion = Pattern.compile(regexEmotion);
        Matcher matcherEmotion = patternEmotion.matcher(value);
        while (matcherEmotion.find()) {
            Iterator<Emoji> iterator = emojiList.iterator();
            String key = matcherEmotion.group();
            while (iterator.hasNext()) {
                Emoji emoji = iterator.next();
                if (key.equals(emoji.getContent())) {
                    ImageSpan imageSpan = new ImageSpan(context,
                            decodeSampledBitmapFromResource(context.getResources(),
                                    emoji.getImageUri(), dip2px(context, 18f), dip2px(context, 18f)));
                    ssb.setSpan(imageSpan, matcherEmotion.start(),
                            matcherEmotion.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
        }
        // If no token matched, the builder holds the original text with no spans.
        return ssb;
    }
}
