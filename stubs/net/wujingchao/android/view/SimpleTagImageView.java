// Stand-in for net.wujingchao.android.view.SimpleTagImageView (a third-party ImageView with a
// corner tag), which no registry serves here. It is a plain ImageView; the layouts set no tag.
package net.wujingchao.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleTagImageView extends ImageView {

	public SimpleTagImageView(Context context) {
		super(context);
	}

	public SimpleTagImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleTagImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
