package cn.com.ralratra.entity.Food;

/**
 * One dish category of the recipe list, a node of the type tree like FoodType.
 */
public class DishTypeEntity {

    private int TypeID;
    private String TypeName;
    /**
     * ParentTypeID points at the TypeID of the parent node. It reads 0 until set.
     */
    private int ParentTypeID;

    public int getTypeID() {
        return TypeID;
    }

    public void setTypeID(int typeID) {
        TypeID = typeID;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public int getParentTypeID() {
        return ParentTypeID;
    }

    public void setParentTypeID(int parentTypeID) {
        ParentTypeID = parentTypeID;
    }
}
