/*
 * Wires MainActivity's view fields to views found by id and clears them again on unbind. The base
 * binding runs first when binding and last when unbinding, so its own fields are set before these
 * and cleared after them. A binding can be unbound only once.
 */
package net.belbetec.app.gui.main;

import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import net.belbetec.advertising.view.AdvertisingView;
import net.belbetec.app.R;
import net.belbetec.app.gui.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding
{
	private MainActivity target;

	@UiThread
	public MainActivity_ViewBinding(MainActivity target)
	{
		// Uses the window's decor view as the search root, so the activity's layout must already
		// be attached; each required lookup throws if its id is missing.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MainActivity_ViewBinding(MainActivity target, View source)
	{
		super(target, source);
		this.target = target;
		
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
		// splash and statusBarContainer are bound as plain Views with no type check.
		target.splash = Utils.findRequiredView(source, R.id.splash, "field 'splash'");
		target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
		target.menuContent = Utils.findRequiredViewAsType(source, R.id.menu_content, "field 'menuContent'", LinearLayout.class);
		target.advertisingView = Utils.findRequiredViewAsType(source, R.id.advertising, "field 'advertisingView'", AdvertisingView.class);
		target.statusBarContainer = Utils.findRequiredView(source, R.id.status_bar_container, "field 'statusBarContainer'");
	}

	@Override
	public void unbind()
	{
		// target is read and then nulled before any field is cleared, so a second unbind call
		// fails the null check and throws.
		MainActivity target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.toolbar = null;
		target.content = null;
		target.splash = null;
		target.drawerLayout = null;
		target.menuContent = null;
		target.advertisingView = null;
		target.statusBarContainer = null;

		super.unbind();
	}
}
