package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.Links;

import app.product.ProductSource;

import java.util.ArrayList;

import ui.Section;

/**
 * ExpandableListAdapter fuer die gruppierte Staaten-Auswahl (Links)
 *
 * <p>Basiert auf {@link SimpleExpandableListAdapter}; Gruppen und Kinder kommen aus den
 * Abschnitten der Activity, <code>getChildView</code> fuellt zusaetzlich Logo, Flagge und
 * blendet den originalen Namen aus, wenn er dem angezeigten Namen gleicht.
 * </p>
 */
public final class LinksExpandableAdapter extends SimpleExpandableListAdapter {
    public final Links activity;
    /**
     * @param activity      Host-Activity (fuer {@code onClick} &amp; Abschnitte)
     * @param context       context fuer den adapter
     * @param sectionChildData    Daten fuer die Gruppenzeilen
     * @param groupFrom     Felder fuer die Gruppenzeile
     * @param groupTo       Target-ViewID fuer Gruppenzeile 'to'
     * @param childData     Daten fuer die Kind-Ebene
     * @param childFrom     Felder für die Kind-Zeile
     * @param childTo       target fuer das Kind 'to'
     */
    public LinksExpandableAdapter(Links activity, Links context, ArrayList sectionChildData,
                                  String[] groupFrom, int[] groupTo,
                                  ArrayList childData,
                                  String[] childFrom, int[] childTo) {
        super(context, sectionChildData, R.layout.links_group_item, groupFrom, groupTo,
                childData, R.layout.links_child_item, childFrom, childTo);
        this.activity = activity;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children come from activity.sections, not from the childData passed to the super
        // constructor. Group i is sections[i] cast to Section.
        return ((Section) getGroup(groupPosition)).items.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The flag drawable id serves as the child id, so two children with the same flag share an
        // id.
        return ((ProductSource)getChild(groupPosition,childPosition)).flagRes;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // The super call binds the texts from childData through childFrom/childTo, and this row is
        // then adjusted. That data must line up with sections.
        View childView = super.getChildView(groupPosition, childPosition, isLastChild, convertView,
                parent);
        ProductSource source = (ProductSource) getChild(groupPosition, childPosition);
        // The tag is the url String, which the activity receives as the clicked view's tag.
        childView.setTag(source.websiteUrl);
        childView.setOnClickListener(activity);
        TextView textViewLinks = (TextView) childView.findViewById(R.id.text_name);
        TextView textViewLinksOrig = (TextView) childView.findViewById(R.id.text_orig);
        // Compares the texts the super call just bound. The original name is hidden when it equals
        // the displayed name.
        int orgLinksVisibility = textViewLinksOrig.getText().equals(textViewLinks.getText()) ?
                View.GONE : View.VISIBLE;

        textViewLinksOrig.setVisibility(orgLinksVisibility);

        Button buttonLogo = (Button) childView.findViewById(R.id.btn_logo);
        buttonLogo.setBackgroundResource(source.logoRes);

        Button buttonLogoFlag = (Button) childView.findViewById(R.id.btn_flag);
        buttonLogoFlag.setBackgroundResource(source.flagRes);

        return childView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((Section) getGroup(groupPosition)).items.size();
    }
    @Override
    public Object getGroup(int groupPosition) {
        // Groups come from activity.sections, while super.getGroupView still reads the group data
        // from the constructor, so both must match in length and order.
        return activity.sections[groupPosition];
    }
    @Override
    public int getGroupCount() {
        return activity.sections.length;
    }
    @Override
    public long getGroupId(int groupPosition) {
        // The group id is just the position.
        return groupPosition;
    }
}
