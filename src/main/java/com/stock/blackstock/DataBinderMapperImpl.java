/*
 * Turns a layout id into the matching binding object after checking that the view passed in is the
 * root inflated from that layout. Each branch pairs one layout with its Impl class from the
 * databinding package, whose constructor then maps the views and schedules the first bind. The
 * inflate and bind helpers on the abstract binding classes reach this method through
 * DataBindingUtil.
 */
package com.stock.blackstock;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.stock.blackstock.databinding.BlackFeedbackImageBindingImpl;
import com.stock.blackstock.databinding.CommitBindingImpl;
import com.stock.blackstock.databinding.DiscussBindingImpl;
import com.stock.blackstock.databinding.MyStockBindingImpl;
import com.stock.blackstock.databinding.PostBindingImpl;
import com.stock.blackstock.databinding.UpDownBindingImpl;

/**
 * Picks the binding class for a layout id; DataBindingUtil loads it by name. A layout it does not
 * know gives null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.my_stock) {
      // The tag check runs before the constructor, so a view from another layout fails here rather
      // than on a bad cast of its children; for R.layout.post the tag must be exactly
      // layout/post_0.
      checkTag(view, "my_stock");
      return new MyStockBindingImpl(component, view);
    }
    if (layoutId == R.layout.up_down) {
      checkTag(view, "up_down");
      return new UpDownBindingImpl(component, view);
    }
    if (layoutId == R.layout.post) {
      checkTag(view, "post");
      return new PostBindingImpl(component, view);
    }
    if (layoutId == R.layout.discuss) {
      checkTag(view, "discuss");
      return new DiscussBindingImpl(component, view);
    }
    if (layoutId == R.layout.commit) {
      checkTag(view, "commit");
      return new CommitBindingImpl(component, view);
    }
    if (layoutId == R.layout.black_feedback_image) {
      checkTag(view, "black_feedback_image");
      return new BlackFeedbackImageBindingImpl(component, view);
    }
    return null;
  }

  // The view must be the layout's root, which carries the tag "layout/<name>_0".
  private static void checkTag(View view, String layout) {
    Object tag = view.getTag();
    // A null tag means the view was not inflated through data binding at all, which is reported
    // apart from a tag that names another layout.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (!("layout/" + layout + "_0").equals(tag)) {
      throw new IllegalArgumentException("The tag for " + layout + " is invalid. Received: " + tag);
    }
  }
}
