/*
 * Describes one food type by int Type, TypeID and ParentTypeID plus a name and two path strings,
 * each read and written directly.
 */
package cn.com.ralratra.entity.Food;

public class FoodType {

    /**
     * Only ids are stored, with no reference to another FoodType object, so going from a type to
     * its ParentTypeID means looking it up by id; an unset ParentTypeID reads as 0.
     */
    private int Type,TypeID,ParentTypeID;
    private String TypeName,DepthPath,DepthPathName;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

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

    public String getDepthPath() {
        return DepthPath;
    }

    public void setDepthPath(String depthPath) {
        DepthPath = depthPath;
    }

    public String getDepthPathName() {
        return DepthPathName;
    }

    public void setDepthPathName(String depthPathName) {
        DepthPathName = depthPathName;
    }
}
