/*
 * Models one supervisor row for a FastAdapter list and binds it to supervisor_list_item. Each
 * filling constructor falls back to "Pending" and "registration" when AppProperties.isNull reports
 * a missing name, builds fullname from the two parts, and appends " (You)" for the current user.
 * The nested ViewHolder reads the public fields on bind: fullname as the name, email only when
 * present, a "Disabled" status only for inactive items, and a grey background while selected.
 */
package com.valsabex.tst.ui.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.mobile.R;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.commons.utils.FastAdapterUIUtils;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.materialize.util.UIUtils;

import java.util.List;

public class SupervisorItem extends AbstractItem<SupervisorItem,SupervisorItem.ViewHolder > {

    public boolean currentUser;
    public String fullname;
    public String firstname,lastname, email;
    public boolean active, signedIn;
    public String serverId;


    public SupervisorItem(boolean currentUser, String serverId, String firstname, String lastname,
                          String email, boolean active, boolean signedIn ) {
        super();
        // Example: firstname null and lastname "Doe" give fullname "Pending Doe", or "Pending Doe
        // (You)" when currentUser is true.
        this.firstname = AppProperties.isNull(firstname) ? "Pending" :  firstname ;
        this.lastname = AppProperties.isNull(lastname) ? "registration" :  lastname ;
        this.fullname = this.firstname + " " + this.lastname;
        this.email = email;
        this.active = active;
        this.signedIn = signedIn;
        this.serverId = serverId;
        this.currentUser = currentUser;
        if(currentUser) {
            this.fullname += " (You)";
        }

    }

    /**
     * Without status arguments the item counts as active and signed in, so bindView hides the
     * status line.
     */
    public SupervisorItem(boolean currentUser, String serverId, String firstname, String lastname, String email ) {
        super();
        this.firstname = AppProperties.isNull(firstname) ? "Pending" :  firstname ;
        this.lastname = AppProperties.isNull(lastname) ? "registration" :  lastname ;
        this.fullname = this.firstname + " " + this.lastname;
        this.email = email;
        this.serverId = serverId;
        this.signedIn = true;
        this.active = true;
        this.currentUser = currentUser;
        if(currentUser) {
            this.fullname += " (You)";
        }

    }

    /**
     * No names are taken, so the item always shows "Pending registration" (plus " (You)" for the
     * current user) with only the email beneath.
     */
    public SupervisorItem(boolean currentUser, String serverId, String email, boolean active, boolean signedIn ) {
        super();
        this.firstname = "Pending";
        this.lastname = "registration";
        this.fullname = this.firstname + " " + this.lastname;
        this.serverId = serverId;
        this.email = email;
        this.active = active;
        this.signedIn = signedIn;
        this.currentUser = currentUser;
        if(currentUser) {
            this.fullname += " (You)";
        }

    }

    /**
     * Every field keeps its default, so fullname and email are null and active is false, and a
     * bound item shows the "Disabled" status unless its fields are set later.
     */
    public SupervisorItem( ) {
        super();
    }

    //The unique ID for this type of item
    @Override
    public int getType() {
        return 0;
    }

    //The layout to be used for this type of item
    @Override
    public int getLayoutRes() {
        return R.layout.supervisor_list_item;
    }

    //the viewholder used for this item
    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    public static class ViewHolder extends FastAdapter.ViewHolder<SupervisorItem> {

        protected View view;

        @BindView(R.id.name)
        public TextView name;

        @BindView(R.id.email)
        public TextView email;

        @BindView(R.id.status)
        public TextView status;


        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields from the row view, and it must run before bindView uses
            // them.
            ButterKnife.bind(this, view);
            this.view = view;
        }

        //The logic to bind your data to the view
        @Override
        public void bindView(SupervisorItem item, List<Object> payloads) {
            name.setText(item.fullname);
            // GONE takes the email line out of the layout when there is no email, so an empty row
            // does not keep the space.
            if(!AppProperties.isNull(item.email)) {
                email.setText(item.email);
                email.setVisibility(View.VISIBLE);
            }
            else {
                email.setVisibility(View.GONE);
            }
            // Both branches set visibility because holders are recycled and would otherwise keep
            // the previous item's status state.
            if(item.active)
                status.setVisibility(View.GONE);
            else {
                status.setText("Disabled");
                status.setVisibility(View.VISIBLE);
            }
            Context ctx = itemView.getContext();
            // Selected rows get a flat grey background, and others get the selectable background
            // so touch feedback still shows.
            if (item.isSelected()) {
                UIUtils.setBackground(view, R.color.grey);
            } else {
                UIUtils.setBackground(view, FastAdapterUIUtils.getSelectableBackground(ctx));
            }
        }

        @Override
        public void unbindView(SupervisorItem item) {
            // Clears all three texts so a recycled holder carries nothing stale into the next
            // bindView.
            name.setText(null);
            email.setText(null);
            status.setText(null);
        }
    }
}
