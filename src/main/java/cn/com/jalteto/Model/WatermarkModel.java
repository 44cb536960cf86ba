/*
 * Holds one shared list of food watermarks, filled either from search results or from saved
 * watermark records. setFoodEntityList keeps only chosen foods and reuses any existing watermark
 * that matches, so its placement survives a rebuild. setSelectWatermarkList replaces the list with
 * restored entries. The list object is cleared and refilled, never replaced, so the reference
 * returned by getWatermarkList stays current.
 */
package cn.com.jalteto.Model;

import cn.com.ralratra.entity.HomePageEntity.SearchFoodEntity;
import cn.com.ralratra.entity.HomePageEntity.WatermarkEntity;
import cn.com.ralratra.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * @className: WatermarkModel
 * @classDescription: 食物水印数据
 */
public class WatermarkModel
{
    private Logger mLogger = Logger.getLogger(getClass().getSimpleName());
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls share one
     * instance.
     */
    private static WatermarkModel _instance = null;
    private List<Watermark> mWatermarkList = new ArrayList<>();

    public static synchronized WatermarkModel getInstance()
    {
        if (null == _instance)
        {
            _instance = new WatermarkModel();
        }
        return _instance;
    }

    public List<Watermark> getWatermarkList()
    {
        return mWatermarkList;
    }

    /**
     * 根据已选中的食物重建水印列表，已有的水印会被保留
     *
     * @param foodEntityList
     */
    public void setFoodEntityList(List<SearchFoodEntity> foodEntityList)
    {
        // Built apart from mWatermarkList because getExistWatermark searches the current list;
        // clearing it first would make every food look new and drop the old watermarks.
        List<Watermark> newWatermarkList = new ArrayList<Watermark>();
        
        for (int i = 0; i < foodEntityList.size(); i++)
        {
            SearchFoodEntity searchFoodEntity = foodEntityList.get(i);
            // Only entries whose isChoose is 2 are kept, so an empty or all-unchosen input leaves
            // the list empty.
            if (2 == searchFoodEntity.getIsChoose())
            {
                // A reused watermark keeps all of its old fields; the search entity's values are
                // copied only into new watermarks.
                Watermark watermark = getExistWatermark(searchFoodEntity);
                if (null == watermark)
                {
                    watermark = new Watermark();
                    watermark.setFoodId(searchFoodEntity.getFoodID());
                    watermark.setFoodName(searchFoodEntity.getFoodName());
                    watermark.setFoodAmount(searchFoodEntity.getFoodCompleted());
                    watermark.setFoodUnit(searchFoodEntity.getFoodUnit());
                    watermark.setOutsideFoodId(searchFoodEntity.getOutsideFoodID());
                }
                newWatermarkList.add(watermark);
            }
        }
        mWatermarkList.clear();
        mWatermarkList.addAll(newWatermarkList);
    }
    
    /**
     * Returns the first watermark in list order that has an equal positive food id, an equal
     * positive outside food id, or the same name ignoring case. The three tests run per element,
     * so an earlier entry named "Rice" beats a later one with the same food id. Returns null if
     * none match.
     */
    private Watermark getExistWatermark(SearchFoodEntity searchFoodEntity)
    {
        Watermark watermark = null;
        for (int i = 0; i < mWatermarkList.size(); i++)
        {
            Watermark watermarkObj = mWatermarkList.get(i);
            if(searchFoodEntity.getFoodID() > 0 && searchFoodEntity.getFoodID() == watermarkObj.getFoodId())
            {
                watermark = watermarkObj;
                break;
            }
            else if(searchFoodEntity.getOutsideFoodID() > 0 && searchFoodEntity.getOutsideFoodID() == watermarkObj.getOutsideFoodId())
            {
                watermark = watermarkObj;
                break;
            }
            else if (searchFoodEntity.getFoodName().equalsIgnoreCase(watermarkObj.getFoodName()))
            {
                watermark = watermarkObj;
                break;
            }
        }
        return watermark;
    }
  
    public void setSelectWatermarkList(List<WatermarkEntity> watermarkList)
    {
        // Cleared before the null check, so null input empties the list.
        mWatermarkList.clear();
        if(null != watermarkList)
        {
            for (int i = 0; i < watermarkList.size(); i++)
            {
                WatermarkEntity watermarkEntity = watermarkList.get(i);
                Watermark watermark = new Watermark();
                watermark.setDirection(Watermark.WatermarkDirection.valueOf(watermarkEntity.getDirection()));
                // Saved left and top become the x and y position, cast to float.
                watermark.setX((float) watermarkEntity.getLeft());
                watermark.setY((float) watermarkEntity.getTop());
                watermark.setFoodName(watermarkEntity.getFoodName());
                watermark.setFoodUnit(watermarkEntity.getFoodUnit());
                watermark.setFoodId(watermarkEntity.getFoodId());
                watermark.setFoodAmount(watermarkEntity.getFoodAmount());
                mWatermarkList.add(watermark);
            }
        }
    }
}
