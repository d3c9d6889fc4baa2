// Stand-in for Minecraft's BooleanProperty: a yes/no property, false when not set.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends Property<Boolean> {
    public BooleanProperty() { super(false); }
}
