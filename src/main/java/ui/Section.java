package ui;

import java.util.ArrayList;

/**
 * One group of the Links screen: the sources of one continent, in the order they were added.
 */
public final class Section {
    public final ArrayList items = new ArrayList();
}
