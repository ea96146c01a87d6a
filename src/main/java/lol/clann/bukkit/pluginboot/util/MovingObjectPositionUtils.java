/*
 * Reads the server's ray-trace hit result by reflection in one of two field layouts: a
 * block-position object with a direction enum, or int coordinate fields with an int side. init
 * tries the first layout and falls back to the second if any lookup throws, recording the choice
 * in useBlockPos, which getPos and getOffset branch on. Hit type is read as an enum and judged by
 * ordinal. getBlock and getNearBlock combine these to return the hit block or its neighbour across
 * the hit face, or null.
 */
package lol.clann.bukkit.pluginboot.util;

import lol.clann.bukkit.pluginboot.model.IntPos3;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.FieldFilter;
import lol.clann.clannboot.util.clazz.WrapClass;
import lol.clann.clannboot.util.clazz.WrapField;

import org.bukkit.World;
import org.bukkit.block.Block;

@Service(priority = Integer.MAX_VALUE)
public class MovingObjectPositionUtils {

	public static final WrapClass classMovingObjectPosition = ClassUtils.forName("{nms}.MovingObjectPosition");
	public static final WrapClass classEnumMovingObjectType = ClassUtils.forName("{nms}.EnumMovingObjectType", "{nms}.MovingObjectPosition$EnumMovingObjectType");

	/**
	 * 命中位置是否以 BlockPosition 存储
	 */
	private boolean useBlockPos = false;

	private WrapClass classBlockPosition;
	private WrapClass classBaseBlockPosition;
	private WrapClass classEnumDirection;

	/**
	 * In the block-position layout these are the first three int fields of the base position class
	 * and are read from the position object, not the hit object.
	 */
	private WrapField<Integer> blockX;
	private WrapField<Integer> blockY;
	private WrapField<Integer> blockZ;
	private WrapField<Integer> sideHit;
	private WrapField direction;
	private WrapField blockPos;
	private WrapField hitType;

	@PostInstance
	private void init() {

		try {
			classBlockPosition = ClassUtils.forName("{nms}.BlockPosition");
			classBaseBlockPosition = ClassUtils.forName("{nms}.BaseBlockPosition");
			classEnumDirection = ClassUtils.forName("{nms}.EnumDirection");

			blockX = classBaseBlockPosition.getField(FieldFilter.build().type(int.class).index(0));
			blockY = classBaseBlockPosition.getField(FieldFilter.build().type(int.class).index(1));
			blockZ = classBaseBlockPosition.getField(FieldFilter.build().type(int.class).index(2));

			direction = classMovingObjectPosition.getField(FieldFilter.build().type(classEnumDirection));
			blockPos = classMovingObjectPosition.getField(FieldFilter.build().type(classBlockPosition));

			useBlockPos = true;
		} catch (Throwable e) {

			blockX = classMovingObjectPosition.getField(FieldFilter.build().name("blockX"));
			blockY = classMovingObjectPosition.getField(FieldFilter.build().name("blockY"));
			blockZ = classMovingObjectPosition.getField(FieldFilter.build().name("blockZ"));

			sideHit = classMovingObjectPosition.getField(FieldFilter.build().name("sideHit"));

			useBlockPos = false;
		}

		// Looked up after both branches, so the hit type is available in either layout.
		hitType = classMovingObjectPosition.getField(FieldFilter.build().type(classEnumMovingObjectType));
	}

	/**
	 * 获取命中的方块
	 *
	 * @param world
	 * @return 命中了，就给Block,没命中，或者命中了实体就返回null
	 */
	public Block getBlock(World world, Object movingObjectPosition) {
		// Both checks read the hit type's ordinal, so the hit type field must hold a non-null
		// enum.
		if (!isMiss(movingObjectPosition) && isHitBlock(movingObjectPosition)) {
			IntPos3 pos = getPos(movingObjectPosition);
			return world.getBlockAt(pos.getX(), pos.getY(), pos.getZ());
		}
		return null;
	}
	/**
	 * 获取命中方块被击中面旁边的方块
	 *
	 * @param world
	 * @return 命中了，就给Block,没命中，或者命中了实体就返回null
	 */
	public Block getNearBlock(World world, Object movingObjectPosition) {
		if (!isMiss(movingObjectPosition) && isHitBlock(movingObjectPosition)) {
			IntPos3 pos = getPos(movingObjectPosition);
			// For example, a hit at (10, 64, 5) on side UP (index 1) yields the block at (10, 65,
			// 5).
			Offset offset = getOffset(movingObjectPosition);
			return world.getBlockAt(
					pos.getX() + offset.offsetX,
					pos.getY() + offset.offsetY,
					pos.getZ() + offset.offsetZ);
		}
		return null;
	}

	public IntPos3 getPos(Object movingObjectPosition) {
		if (useBlockPos) {
			Object pos = blockPos.get(movingObjectPosition);
			return new IntPos3()
					.setX(blockX.get(pos))
					.setY(blockY.get(pos))
					.setZ(blockZ.get(pos));
		} else {
			return new IntPos3()
					.setX(blockX.get(movingObjectPosition))
					.setY(blockY.get(movingObjectPosition))
					.setZ(blockZ.get(movingObjectPosition));
		}
	}

	public Enum getHitType(Object movingObjectPosition) {
		return (Enum) hitType.get(movingObjectPosition);
	}

	/**
	 * 是否命中了方块
	 */
	public boolean isHitBlock(Object movingObjectPosition) {
		Enum hitType = getHitType(movingObjectPosition);
		// Ordinal 0 is treated as a miss, 1 as a block and 2 as an entity, so these three checks
		// depend on the declaration order of the server's enum.
		return hitType.ordinal() == 1;
	}

	/**
	 * 是否命中了实体
	 */
	public boolean isHitEntity(Object movingObjectPosition) {
		Enum hitType = getHitType(movingObjectPosition);
		return hitType.ordinal() == 2;
	}

	/**
	 * 是否未命中
	 */
	public boolean isMiss(Object movingObjectPosition) {
		Enum hitType = getHitType(movingObjectPosition);
		return hitType.ordinal() == 0;
	}

	/**
	 * 获取偏移
	 */
	public Offset getOffset(Object movingObjectPosition) {
		// The -1 is always overwritten, because each branch assigns side from the direction enum's
		// ordinal or from the int field.
		int side = -1;
		if (useBlockPos) {
			Enum sideHit = (Enum) direction.get(movingObjectPosition);
			side = sideHit.ordinal();
		} else {
			side = sideHit.get(movingObjectPosition);
		}
		// The index selects by declaration order, so DOWN, UP, NORTH, SOUTH, WEST, EAST must keep
		// this order. A side outside 0 to 6 makes the array access throw.
		return Offset.values()[side];
	}

	public enum Offset {
		DOWN(0, -1, 0),
		UP(0, 1, 0),
		NORTH(0, 0, -1),
		SOUTH(0, 0, 1),
		WEST(-1, 0, 0),
		EAST(1, 0, 0),
		/**
		 * UNKNOWN sits at index 6 with a zero offset, so it points back at the hit block itself.
		 */
		UNKNOWN(0, 0, 0);

		private final int offsetX;
		private final int offsetY;
		private final int offsetZ;

		Offset(int offsetX, int offsetY, int offsetZ) {
			this.offsetX = offsetX;
			this.offsetY = offsetY;
			this.offsetZ = offsetZ;
		}

		public int getOffsetX() {
			return offsetX;
		}

		public int getOffsetY() {
			return offsetY;
		}

		public int getOffsetZ() {
			return offsetZ;
		}
	}

}
