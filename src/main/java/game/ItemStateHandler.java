/*
 * Only changes to the group passed in are acted on; changes to any other form item are ignored.
 */
package game;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

/* Shows ActionTwo's numeric field while the first box is ticked. */
public final class ItemStateHandler implements ItemStateListener {
	private final ActionTwo owner;
	private final ChoiceGroup group;
	private final Form form;
	private final TextField field;

	ItemStateHandler(ActionTwo owner, ChoiceGroup group, Form form, TextField field) {
		this.owner = owner;
		this.group = group;
		this.form = form;
		this.field = field;
	}

	public final void itemStateChanged(Item item) {
		if (item != group) {
			return;
		}
		// The field counts as shown only when it sits at index 1, where it is inserted. Checking
		// this first stops repeated ticks from adding it twice and stops unticking from deleting a
		// different item.
		boolean shown = form.size() > 1 && form.get(1) == field;
		if (group.isSelected(0)) {
			if (!shown) {
				form.insert(1, field);
			}
		} else if (shown) {
			form.delete(1);
		}
	}
}
