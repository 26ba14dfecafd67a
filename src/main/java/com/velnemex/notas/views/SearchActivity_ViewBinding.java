/*
 * Butter Knife binding for SearchActivity. The constructor finds the three views by id in source
 * and assigns them to the target's fields, with findRequiredViewAsType failing if a view is
 * missing or of another type. unbind clears those fields and drops the target.
 */
package com.velnemex.notas.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnemex.notas.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  public SearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.editSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", EditText.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
    target.textWithout = Utils.findRequiredViewAsType(source, R.id.textWithout, "field 'textWithout'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind stops here, because the first call set target to null.
    if (target == null) return;

    target.editSearch = null;
    target.mListView = null;
    target.textWithout = null;

    this.target = null;
  }

}
