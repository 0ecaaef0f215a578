/*
 * Shows a list of attachments as row_attachment rows, each with a file-type icon, a name and a
 * size label. Taps on a row, its remove button or the add button go to one
 * AttachmentActionListener. onCreateViewHolder only inflates the row. onBindViewHolder does the
 * rest: it looks each child view up by id on every bind and sets the icon and size visibility each
 * time, so a recycled row never keeps an old value. When showAddButton is set, the last list entry
 * is drawn as an add button instead of an attachment row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Utils;
import app.ViewIds;
import com.solsavan.models.AttachmentData;
import com.nic.moc.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;


public final class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {
    /**
     * Held by reference, not copied. getItemCount and the last-row tests in onBindViewHolder read
     * its current size, so any change to the list must be followed by the matching notify call.
     */
    public final List<AttachmentData> attachments;
    public final Context context;
    /**
     * Receives every tap from this list; AttachmentAddClickListener reads it through this field at
     * tap time.
     */
    public final AttachmentActionListener listener;
    /**
     * Fixed for the adapter's lifetime. When false, the add button, remove button and row
     * container keep whatever visibility the layout or an earlier bind gave them.
     */
    public final boolean showAddButton;

    /**
     * Null items, context or listener are rejected at once by the Intrinsics checks, which throw
     * and name the parameter.
     */
    public AttachmentAdapter(List<AttachmentData> items, Context context, AttachmentActionListener listener, boolean showAddButton) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(listener, "mListener");
        this.attachments = items;
        this.context = context;
        this.listener = listener;
        this.showAddButton = showAddButton;
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // The model is fetched with getAdapterPosition, while the last-row checks and the click
        // listeners below use the position argument passed in.
        AttachmentData model = attachments.get(holder.getAdapterPosition());

        // The first branch is tested first, so an entry with type 2 and extension png still gets
        // the image icon. The extension match uses equals and is case-sensitive, so "PNG" falls
        // through. getExtension is called whenever the type code is not 1, so it must not return
        // null then.
        if (model.getAttachmentType() == 1 || model.getExtension().equals("png") || model.getExtension().equals("jpg") || model.getExtension().equals("jpeg")) {
            View itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            ImageView ivAttachmentType = itemView.findViewById(ViewIds.ivAttachmentType);
            ivAttachmentType.setImageResource(R.drawable.ic_image_file);
        } else if (model.getAttachmentType() == 2 || model.getExtension().equals("pdf")) {
            View itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            ImageView ivAttachmentType = itemView.findViewById(ViewIds.ivAttachmentType);
            ivAttachmentType.setImageResource(R.drawable.ic_pdf);
        } else {
            View itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            ImageView ivAttachmentType = itemView.findViewById(ViewIds.ivAttachmentType);
            ivAttachmentType.setImageResource(R.drawable.ic_other_file);
        }

        View nameItemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(nameItemView, "holder.itemView");
        TextView tvName = nameItemView.findViewById(ViewIds.tvName);
        Intrinsics.checkExpressionValueIsNotNull(tvName, "holder.itemView.tvName");
        tvName.setText(model.getAttachmentName());
        // A ready-made size string from the model is shown as given and takes precedence over the
        // numeric attachmentSize.
        if (!Utils.isEmptyString(model.getSize())) {
            View sizeItemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(sizeItemView, "holder.itemView");
            TextView tvSize = sizeItemView.findViewById(ViewIds.tvSize);
            Intrinsics.checkExpressionValueIsNotNull(tvSize, "holder.itemView.tvSize");
            tvSize.setText(model.getSize());
            tvSize.setVisibility(View.VISIBLE);
        } else {
            // Sizes above 1024 KB are shown in MB, smaller ones in KB.
            long sizeInKB = model.getAttachmentSize() / 1024;
            long sizeInMB = sizeInKB / 1024;
            String sizeText;
            // Both divisions truncate. 3,145,728 gives 3072 KB and 3 MB, so it reads "3 MB".
            // 1,048,576 gives exactly 1024 KB, which is not above 1024, so it reads "1024 KB".
            // 1,572,864 gives 1536 KB but shows "1 MB" because the fraction is dropped.
            if (sizeInKB > 1024) {
                // The default locale decides how the digits are written in the label.
                Locale locale = Locale.getDefault();
                Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
                String format = "%d MB";
                Object[] args = new Object[]{sizeInMB};
                // Arrays.copyOf only clones the one-element argument array before it is passed as
                // varargs.
                String formatted = String.format(locale, format, Arrays.copyOf(args, args.length));
                Intrinsics.checkNotNullExpressionValue(formatted,"java.lang.String.format(locale, format, *args)");
                sizeText = formatted;
            } else {
                Locale locale = Locale.getDefault();
                Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
                String format = "%d KB";
                Object[] args = new Object[]{sizeInKB};
                String formatted = String.format(locale, format, Arrays.copyOf(args, args.length));
                Intrinsics.checkNotNullExpressionValue(formatted,"java.lang.String.format(locale, format, *args)");
                sizeText = formatted;
            }

            View sizeItemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(sizeItemView, "holder.itemView");
            TextView tvSize = sizeItemView.findViewById(ViewIds.tvSize);
            Intrinsics.checkExpressionValueIsNotNull(tvSize, "holder.itemView.tvSize");
            tvSize.setText(sizeText);
            sizeItemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(sizeItemView, "holder.itemView");
            tvSize = sizeItemView.findViewById(ViewIds.tvSize);
            Intrinsics.checkExpressionValueIsNotNull(tvSize, "holder.itemView.tvSize");
            // Any attachmentSize below 1024 truncates to 0 KB, and the label is then hidden
            // instead of reading "0 KB".
            tvSize.setVisibility(sizeInKB > 0L ? View.VISIBLE : View.GONE);
        }

        // The last position shows btnAddAttachment and hides ibRemove and rowItemView; every
        // earlier position does the reverse. For a three-item list, positions 0 and 1 are
        // attachment rows and position 2 is only the add button.
        if (showAddButton) {

            View addItemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(addItemView, "holder.itemView");
            TextView btnAddAttachment = addItemView.findViewById(ViewIds.btnAddAttachment);
            Intrinsics.checkExpressionValueIsNotNull(btnAddAttachment, "holder.itemView.btnAddAttachment");
            btnAddAttachment.setVisibility(position == attachments.size() - 1 ? View.VISIBLE : View.GONE);

            addItemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(addItemView, "holder.itemView");
            ImageButton ibRemove = addItemView.findViewById(ViewIds.ibRemove);
            Intrinsics.checkExpressionValueIsNotNull(ibRemove, "holder.itemView.ibRemove");
            ibRemove.setVisibility(position == attachments.size() - 1 ? View.GONE : View.VISIBLE);

            addItemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(addItemView, "holder.itemView");
            LinearLayout rowItemView = addItemView.findViewById(ViewIds.rowItemView);
            Intrinsics.checkExpressionValueIsNotNull(rowItemView, "holder.itemView.rowItemView");
            rowItemView.setVisibility(position == attachments.size() - 1 ? View.GONE : View.VISIBLE);
        }

        View listenerItemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(listenerItemView, "holder.itemView");
        LinearLayout rowItemView = listenerItemView.findViewById(ViewIds.rowItemView);
        // The row container and the remove button get separate AttachmentItemClickListener
        // instances built with the same bind-time position, which stays fixed until the row is
        // bound again.
        rowItemView.setOnClickListener(new AttachmentItemClickListener(position, this));


        listenerItemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(listenerItemView, "holder.itemView");
        ImageButton ibRemove = listenerItemView.findViewById(ViewIds.ibRemove);
        ibRemove.setOnClickListener(new AttachmentItemClickListener(position, this));


        listenerItemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(listenerItemView, "holder.itemView");
        TextView btnAddAttachment = listenerItemView.findViewById(ViewIds.btnAddAttachment);
        // Wired on every row, even where the button is hidden. It carries no position, and a tap
        // reaches onAttachmentButtonClick.
        btnAddAttachment.setOnClickListener(new AttachmentAddClickListener(this));
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout params apply.
        View v = LayoutInflater.from(this.context).inflate(R.layout.row_attachment, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(v, "v");
        return new AttachmentViewHolder(v);
    }
    /**
     * onItemClick takes a view and its position. onAttachmentButtonClick is what
     * AttachmentAddClickListener calls, with only the tapped view.
     */
    public interface AttachmentActionListener {
        void onItemClick(View view, int position);

        void onAttachmentButtonClick(View view);
    }

    /**
     * Keeps no view references, so every bind finds its children again by id.
     */
    public static final class AttachmentViewHolder extends RecyclerView.ViewHolder {
        public AttachmentViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
        }
    }
}
