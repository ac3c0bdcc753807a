// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.inventory;

/**
 * Slots of item stacks (null is an empty slot).
 */
public class Inventory {
  protected ItemStack[] contents;

  public Inventory(int size) {
    this.contents = new ItemStack[size];
  }

  public ItemStack getItem(int index) {
    return contents[index];
  }

  public void setItem(int index, ItemStack item) {
    contents[index] = item;
  }

  /** Copies of the slots' stacks. */
  public ItemStack[] getContents() {
    return copy(contents);
  }

  /** Sets the slots in order; missing ones become empty. */
  public void setContents(ItemStack[] items) {
    if (items.length > contents.length) {
      throw new IllegalArgumentException("Invalid inventory size; expected " + contents.length + " or less");
    }
    contents = copy(java.util.Arrays.copyOf(items, contents.length));
  }

  public void clear() {
    java.util.Arrays.fill(contents, null);
  }

  protected static ItemStack[] copy(ItemStack[] items) {
    ItemStack[] c = new ItemStack[items.length];
    for (int i = 0; i < items.length; i++) {
      c[i] = items[i] == null ? null : items[i].clone();
    }
    return c;
  }
}
