/*
 * Clickable text span that opens WebPageActivity with its URL in the "webpageactivity.key.url"
 * extra, and draws its text in a fixed resource color without an underline.
 */
package app.links;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valvirex.android.activity.business.WebPageActivity;
import com.chat.R;

public class WebLinkSpan extends ClickableSpan {

    private Context context;
    private String url;

    public WebLinkSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {

        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("webpageactivity.key.url", url);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces ClickableSpan's default link look; the color is read from resources again on
        // each draw.
        ds.setColor(context.getResources().getColor(R.color.com_solrelin_datepicker_selectedTextColor));
        ds.setUnderlineText(false);
    }
}
