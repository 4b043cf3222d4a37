/*
 * Renders one UiComponent description as a child of this frame. bind reads the type and builds
 * wrapping grey text, single-line grey text, dark clickable text, or a link row of text plus icon.
 * Each child is placed by the component's gravity code, and setLocalizedText picks the wording for
 * the current locale. Clickable text and link rows report debounced taps to the ComponentListener
 * kept in the listener field, choosing the callback from clickAction or linkPage. bind only ever
 * adds children, so binding twice layers a second view over the first.
 */
package com.jalrovik.base.uikit.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrovik.base.uikit.R;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;

import java.util.Locale;

public class UiConfigComponent extends FrameLayout {

  /**
   * Set by bind and read when a tap fires rather than when the view is built. A later bind with
   * another listener, or with null, therefore redirects taps on views built by earlier binds.
   */
  private ComponentListener listener;

  public UiConfigComponent(@NonNull Context context) {
    this(context, null);
  }

  public UiConfigComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    // Keeps the frame at least 34dp tall, converted to pixels, even when it has no children.
    setMinimumHeight(DensityUtils.dp2px(34.0F));
  }

  public void setUiComponent(UiComponent component){
    // Binds with no listener, so taps on clickable text or links are ignored.
    bind(component, null);
  }

  public void bind(UiComponent component, ComponentListener listener) {

    // Null and NONE components return before the listener field is assigned, so the previous
    // listener stays in place.
    if (component == null) {
      return;
    }

    if (component.type == UiComponent.ComponentType.NONE) {
      return;
    }

    this.listener = listener;
    // A type outside 1 to 4 reaches default and adds nothing, but the listener has already been
    // replaced by then.
    switch (component.type) {
      case UiComponent.ComponentType.SINGLE_LINE_TEXT:
        addGreySingleLineText(component);
        break;
      case UiComponent.ComponentType.MULTI_LINE_TEXT:
        addGreyText(component);
        break;
      case UiComponent.ComponentType.CLICKABLE_TEXT:
        addDarkClickableText(component);
        break;

      case UiComponent.ComponentType.LINK:
        buildLinkRow(component);
        break;
      default:
        break;
    }
  }

  /**
   * The text wraps, so long text spans several lines. Gravity codes 1, 2 and 3 map to start,
   * center and end, each centered vertically; any other code, including the default 0, leaves the
   * layout gravity unset.
   */
  private void addGreyText(UiComponent component) {
    TextView tv = new TextView(getContext());
    tv.setTextColor(getContext().getResources().getColor(R.color.uikit_color_component_grey));
    // The single-argument setTextSize reads the value as sp, so the default of 12 gives 12sp.
    tv.setTextSize(component.textSize);
    setLocalizedText(tv, component.textEn, component.text);

    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    switch (component.gravity) {
      case 1:
        lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        break;
      case 2:
        lp.gravity = Gravity.CENTER;
        break;
      case 3:
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        break;
    }
    tv.setGravity(lp.gravity);
    addView(tv, lp);
  }

  /**
   * Like addGreyText but kept to one line ending in an ellipsis; only the layout gravity is set
   * here, not the text's own gravity.
   */
  private void addGreySingleLineText(UiComponent component) {
    TextView tv = new TextView(getContext());
    tv.setSingleLine();
    tv.setEllipsize(TextUtils.TruncateAt.END);
    tv.setTextColor(getContext().getResources().getColor(R.color.uikit_color_component_grey));
    tv.setTextSize(component.textSize);
    setLocalizedText(tv, component.textEn, component.text);
    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    switch (component.gravity) {
      case 1:
        lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        break;
      case 2:
        lp.gravity = Gravity.CENTER;
        break;
      case 3:
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        break;
    }
    addView(tv, lp);
  }

  /**
   * Dark, single-line text whose taps turn into call callbacks chosen by clickAction.
   */
  private void addDarkClickableText(UiComponent component) {
    TextView tv = new TextView(getContext());
    tv.setSingleLine();
    tv.setEllipsize(TextUtils.TruncateAt.END);
    tv.setTextColor(getContext().getResources().getColor(R.color.uikit_color_component_dark));
    tv.setTextSize(component.textSize);
    setLocalizedText(tv, component.textEn, component.text);
    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    switch (component.gravity) {
      case 1:
        lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        break;
      case 2:
        lp.gravity = Gravity.CENTER;
        break;
      case 3:
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        break;
    }
    tv.setGravity(lp.gravity);
    addView(tv, lp);

    // The fields of component are read when the tap happens, so changes to that object after bind
    // are seen by later taps.
    tv.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View v) {
        final String clickNumber = component.clickNumber;
        final int action = component.clickAction;

        // 根据 clickAction 字段决定点击事件类型
        if (UiComponent.ClickAction.SYSTEM_CALL == action) {
          if (listener != null) {
            listener.onClickSystemCall(clickNumber);
          }
        } else if (UiComponent.ClickAction.MEETING_CALL == action) {
          if (listener != null) {
            listener.onClickMeetingCall(clickNumber);
          }
        }
      }
    });
  }

  /**
   * Builds a horizontal row with the text followed by an icon and makes the whole row the click
   * target. The row is placed inside this frame by the same gravity code that places the text
   * inside the row.
   */
  private void buildLinkRow(UiComponent component) {
    LinearLayout linkLayout = new LinearLayout(getContext());
    linkLayout.setOrientation(LinearLayout.HORIZONTAL);
    linkLayout.setGravity(Gravity.CENTER);

    TextView text = new TextView(getContext());
    text.setSingleLine();
    text.setEllipsize(TextUtils.TruncateAt.END);
    text.setTextColor(getContext().getResources().getColor(R.color.uikit_color_component_dark));
    text.setTextSize(component.textSize);
    setLocalizedText(text, component.textEn, component.text);

    { // text, added to linkLayout
      LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
          0,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      switch (component.gravity) {
        case 1:
          textLp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
          break;
        case 2:
          textLp.gravity = Gravity.CENTER;
          break;
        case 3:
          textLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
          break;
      }
      // Width 0 with weight 1 makes the text's width come from the row's weight share instead of
      // from its content.
      textLp.weight = 1;
      linkLayout.addView(text, textLp);
    }


    { // icon add to linkLayout
      ImageView icon = new ImageView(getContext());
      icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
      icon.setImageResource(R.drawable.uikit_ic_config_hyper);
      // A square icon 11.5dp on a side, with a 3dp gap between it and the text.
      LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(DensityUtils.dp2px(11.5f),
          DensityUtils.dp2px(11.5f));
      iconLp.gravity = Gravity.CENTER;
      iconLp.leftMargin = DensityUtils.dp2px(3.0f);
      linkLayout.addView(icon, iconLp);
    }

    {//addView
      FrameLayout.LayoutParams linkLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      switch (component.gravity) {
        case 1:
          linkLp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
          break;
        case 2:
          linkLp.gravity = Gravity.CENTER;
          break;
        case 3:
          linkLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
          break;
      }
      addView(linkLayout, linkLp);
    }
    linkLayout.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View v) {
        final String link = component.link;
        final int action = component.linkPage;

        // 根据 linkPage 字段决定以哪种方式打开网页
        if (listener != null) {
            if (UiComponent.LinkPage.EXTERNAL == action) {
                listener.onExternalWebLink(link);
            } else if (UiComponent.LinkPage.INTERNAL == action) {
                listener.onInternalWebLink(link);
            }
        }
      }
    });
  }


  @Keep
  public static class UiComponent {

    /**
     * {@link ComponentType}
     */
    public int type;

    /**
     * 中文
     */
    public String text;
    /**
     * 英文
     */
    public String textEn;

    /**
     * 居左{@link Gravity#GRAVITY_START}<br>
     * 居中{@link Gravity#GRAVITY_CENTER}<br>
     * 居右{@link Gravity#GRAVITY_END}
     */
    public int gravity;

    /**
     * 颜色值
     */
    public String color;

    /**
     * 字体大小,默认 12sp
     */
    public int textSize = 12;

    /**
     * 供第三方打电话，会议呼叫所携带的数字
     */
    public String clickNumber;
    /**
     * {@link ClickAction}
     */
    public int clickAction;

    /**
     * 供第三方打开网页
     */
    public String link;

    /**
     * 供第三方打开网页中以哪种方式
     * {@link LinkPage}
     */
    public int linkPage;

    @Override
    public String toString() {
      return "UiComponent{" +
          "type=" + type +
          ", text='" + text + '\'' +
          ", textEn='" + textEn + '\'' +
          ", color='" + color + '\'' +
          ", gravity=" + gravity +
          ", clickNumber='" + clickNumber + '\'' +
          ", clickAction=" + clickAction +
          ", link='" + link + '\'' +
          ", linkPage=" + linkPage +
          '}';
    }

    /**
     * These annotation types only hold int constants. Interface fields are implicitly public
     * static final, so values such as ComponentType.LINK are compile-time constants that bind can
     * use as switch case labels.
     */
    public @interface ComponentType {

      public final int NONE = 0;
      public final int SINGLE_LINE_TEXT = 1;
      public final int MULTI_LINE_TEXT = 2;
      public final int CLICKABLE_TEXT = 3;
      public final int LINK = 4;

    }

    /**
     * 描述点击事件是系统拨打电话或者会议打电话
     */
    public @interface ClickAction {

      public final int SYSTEM_CALL = 1;
      public final int MEETING_CALL = 2;
    }

    public @interface LinkPage{

      public final int INTERNAL = 1;
      public final int EXTERNAL = 2;
    }

    /**
     * The gravity codes 1 to 3 that the add methods map to Android Gravity flags; the field
     * default of 0 matches none of them.
     */
    public @interface Gravity {

      public final int GRAVITY_START = 1;
      public final int GRAVITY_CENTER = 2;
      public final int GRAVITY_END = 3;
    }
  }

  /**
   * 点击 UiComponent 事件的监听器
   */
  public static abstract class ComponentListener {

    /**
     * Every callback is an empty method, so subclasses override only the ones they need.
     */
    public void onClickSystemCall(String clickNumber){
    };

    public void onClickMeetingCall(String clickNumber){};

    public void onInternalWebLink(String link){};

    public void onExternalWebLink(String link){};
  }

  /**
   * For any language other than Chinese, a non-empty textEn is shown. Chinese, or a null or empty
   * textEn, falls back to text. Example: an "en" locale with textEn "Call" shows "Call", while
   * "zh" shows text.
   */
  private void setLocalizedText(TextView tv, String textEn, String text) {
    String language = Locale.getDefault().getLanguage();
    if ("zh".equals(language) || TextUtils.isEmpty(textEn)) {
      tv.setText(text);
    } else {
      tv.setText(textEn);
    }
  }
}
