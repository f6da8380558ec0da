/*
 * Shows weather warnings as cards, each with a coloured headline set by warning level, its text,
 * title and time range, and a progress bar while the warning is active. setWarnings and
 * clearWarnings replace or empty the list and tell RecyclerView which ranges changed, and
 * bindWarning fills one card from a WarningPeriod at the current time.
 */
package app.ui2;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import warnings.WarningPeriod;
import warnings.WarningType;

import sk.lorlevia.shmuapp.R;

public final class WarningAdapter extends RecyclerView.Adapter<WarningAdapter.WarningViewHolder> {
    /**
     * Holds the views of one warning card, looked up once by id, and gives the adapter access to
     * them through getters.
     */
    public static final class WarningViewHolder extends RecyclerView.ViewHolder {
        private TextView warningText;
        private TextView titleText;
        private TextView warningLevelText;
        private TextView durationLabel;
        private TextView startStopPrefix;
        private TextView startStopText;
        private TextView durationText;
        private ImageView warnIcon;
        private ImageView titleIcon;
        private ImageView durationIcon;
        private ImageView timeIcon;
        private ImageView copyrightIcon;
        private ProgressBar durationProgress;
        private LinearLayout headlineLayout;
        private LinearLayout contentLayout;

        public WarningViewHolder(View itemView) {
            super(itemView);
            this.warningText = itemView.findViewById(R.id.txtText);
            this.titleText = itemView.findViewById(R.id.title);
            this.warningLevelText = itemView.findViewById(R.id.warning_level);
            this.durationLabel = itemView.findViewById(R.id.txtDuration);
            this.startStopPrefix = itemView.findViewById(R.id.start_stop_prefix);
            this.startStopText = itemView.findViewById(R.id.start_stop_text);
            this.durationText = itemView.findViewById(R.id.duration_text);
            this.warnIcon = itemView.findViewById(R.id.imageViewWarn);
            this.titleIcon = itemView.findViewById(R.id.imageViewCardTitle);
            this.headlineLayout = itemView.findViewById(R.id.layout_card_headline);
            this.contentLayout = itemView.findViewById(R.id.warn_content_layout);
            this.durationProgress = itemView.findViewById(R.id.progress_duration);
            this.durationIcon = itemView.findViewById(R.id.duration_image);
            this.timeIcon = itemView.findViewById(R.id.time_image);
            this.copyrightIcon = itemView.findViewById(R.id.imageCopyright);
            var csl = ColorStateList.valueOf(ContextCompat.getColor(warnIcon.getContext(), R.color.RecyclerViewIcons));
            ImageViewCompat.setImageTintList(warnIcon, csl);
            ImageViewCompat.setImageTintList(durationIcon, csl);
            ImageViewCompat.setImageTintList(timeIcon, csl);
            ImageViewCompat.setImageTintList(copyrightIcon, csl);
        }

        public final TextView getDurationText() {
            return durationText;
        }

        public final TextView getWarningLevelText() {
            return warningLevelText;
        }

        public final ProgressBar getDurationProgress() {
            return durationProgress;
        }

        public final TextView getStartStopPrefix() {
            return startStopPrefix;
        }

        public final TextView getStartStopText() {
            return startStopText;
        }

        public final TextView getDurationLabel() {
            return durationLabel;
        }

        public final ImageView getWarnIcon() {
            return warnIcon;
        }

        public final TextView getWarningText() {
            return warningText;
        }

        public final TextView getTitleText() {
            return titleText;
        }

        public final ImageView getTitleIcon() {
            return titleIcon;
        }

        public final LinearLayout getHeadlineLayout() {
            return headlineLayout;
        }

        public final LinearLayout getContentLayout() {
            return contentLayout;
        }

    }

    /**
     * This is the list that is shown. After setWarnings it is the same list object the caller
     * passed in, so clearWarnings empties that caller's list as well.
     */
    private List<WarningPeriod> warnings = new ArrayList();

    // function for binding the data in the view
    private void bindWarning(WarningViewHolder holder, int position) {
        var context = holder.itemView.getContext();
        var item = warnings.get(position);
        // The time is taken once, so the status prefix, status time, active check and progress
        // offset all use the same moment.
        var now = System.currentTimeMillis();
        holder.getStartStopPrefix().setText(item.getStatusPrefix(holder.itemView.getContext(), now));
        holder.getStartStopText().setText(item.getStatusTime(context, now));
        holder.getDurationText().setText(item.getDurationText(context));
        holder.getWarningText().setText(item.getText());
        // Both branches set the progress visibility and the background, because a recycled card
        // may still show the state of another warning. INVISIBLE keeps the space of the bar for
        // warnings that are not active.
        if (item.isActive(now)) {
            holder.getDurationProgress().setVisibility(View.VISIBLE);
            // The bar runs from 0 to the full duration, and the progress is how far now is past
            // the start. With a duration of 120 and an offset of 30, the bar shows a quarter.
            holder.getDurationProgress().setMax(item.getDuration());
            holder.getDurationProgress().setProgress(item.getOffsetFromStart(now));
            holder.getContentLayout().setBackgroundColor(ContextCompat.getColor(context, R.color.CardBackground));
        } else {
            holder.getDurationProgress().setVisibility(View.INVISIBLE);
            holder.getContentLayout().setBackgroundColor(ContextCompat.getColor(context, R.color.CardBackgroundInactive));
        }

        // Levels 1, 2 and 3 each set the headline colour, title icon and text colours. Level 1
        // uses a black icon and black text, while levels 2 and 3 use white.
        switch (item.getLevel()) {
            case 1:
                holder.getHeadlineLayout().setBackgroundColor(ContextCompat.getColor(context, R.color.WarnLevel1));
                holder.getTitleIcon().setImageResource(R.drawable.ic_warning_black_24dp);
                holder.getTitleText().setTextColor(ContextCompat.getColor(context, R.color.Black));
                holder.getWarningLevelText().setTextColor(ContextCompat.getColor(context, R.color.Black));
                break;
            case 2:
                holder.getHeadlineLayout().setBackgroundColor(ContextCompat.getColor(context, R.color.WarnLevel2));
                holder.getTitleIcon().setImageResource(R.drawable.ic_warning_white);
                holder.getTitleText().setTextColor(ContextCompat.getColor(context, R.color.White));
                holder.getWarningLevelText().setTextColor(ContextCompat.getColor(context, R.color.White));
                break;
            case 3:
                holder.getHeadlineLayout().setBackgroundColor(ContextCompat.getColor(context, R.color.WarnLevel3));
                holder.getTitleIcon().setImageResource(R.drawable.ic_warning_white);
                holder.getTitleText().setTextColor(ContextCompat.getColor(context, R.color.White));
                holder.getWarningLevelText().setTextColor(ContextCompat.getColor(context, R.color.White));
                break;
        }

        holder.getDurationLabel().setText(item.describeRange(context));
        holder.getTitleText().setText(item.getTitle());
        // The level number is put into the warning_level string resource, for example level 2 goes
        // into its format argument.
        holder.getWarningLevelText().setText(context.getString(R.string.warning_level, item.getLevel()));
        // The icon comes from WarningType by the warning id of the item.
        holder.getWarnIcon().setImageResource(WarningType.Companion.getIconRes(item.getWarningId()));
    }

    @Override
    public void onBindViewHolder(WarningViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * This is public, so code outside RecyclerView can fill a holder the same way onBindViewHolder
     * does. It throws on a null holder before binding.
     */
    public void bindHolder(WarningViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        bindWarning(holder, position);
    }

    @Override
    public WarningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        var warningView = LayoutInflater.from(parent.getContext()).inflate(R.layout.warning_card_view, parent, false);
        Intrinsics.checkNotNull(warningView);
        return new WarningViewHolder(warningView);
    }

    /**
     * The size is saved before clear(), so the removed range matches the rows that were shown.
     */
    public final void clearWarnings() {
        int size = this.warnings.size();
        this.warnings.clear();
        this.notifyItemRangeRemoved(0, size);
    }

    @Override
    public int getItemCount() {
        return this.warnings.size();
    }

    /**
     * The removal is reported with the old list size before the list is swapped. The insertion
     * then covers the size of the new list, for example 4 rows removed and then 2 inserted.
     */
    public final void setWarnings(List<WarningPeriod> warnObjectsList) {
        Intrinsics.checkNotNullParameter(warnObjectsList, "warnObjectsList");
        this.notifyItemRangeRemoved(0, warnings.size());
        this.warnings = warnObjectsList;
        this.notifyItemRangeInserted(0, warnObjectsList.size());
    }
}
