/*
 * Mutable location record holding an id, a name, image urls, an mcc, pricing counts, promotion and
 * hit flags, a continent, a list of PlanModel and several text fields. Most fields have a getter
 * and a setter. miniCoverUrl and daypassDataplanDescription have only getters in this class.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.remote.model.enums.ContinentType;
import com.torleren.masterbase.remote.model.enums.LocationType;

import java.util.List;

public class LocationModel extends BaseModel {

    private int id;
    private String name;
    private String logoUrl;
    private String coverUrl;
    private String mcc;

    private int dataPlanMinPrice;
    private int dataPlanCount;
    /**
     * Starts as LocationType.DEFAULT's value instead of 0, so a new object reports the default
     * type until setLocationType runs or a loaded value replaces it.
     */
    private int locationType = LocationType.DEFAULT.getValue();
    private int dataPlanTotalPurchasedCount;
    private boolean hasPromo;
    private String promoSlogan;
    /**
     * Kept as a plain string. The ContinentType constructor stores the enum's getValue() result
     * here, while setContinent accepts any string.
     */
    private String continent;
    private boolean isHit;
    private List<PlanModel> dataPlans;
    private String description;
    private String locationTariff;
    private String currencySymbol;
    private String daypassDataplanDescription;
    private String miniCoverUrl;

    /**
     * Leaves every field at its Java default except locationType, which takes the DEFAULT value.
     */
    public LocationModel() {
    }

    /**
     * Sets only continent from the given enum. Every other field keeps its default, so dataPlans
     * is null after this constructor.
     */
    public LocationModel(@NonNull ContinentType continentType) {
        this.continent = continentType.getValue();
    }

    public int getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getLogoUrl() {
        return logoUrl;
    }

    @Nullable
    public String getCoverUrl() {
        return coverUrl;
    }

    @Nullable
    public String getMiniCoverUrl() {
        return miniCoverUrl;
    }

    @Nullable
    public String getMcc() {
        return mcc;
    }

    public int getDataPlanMinPrice() {
        return dataPlanMinPrice;
    }

    public int getDataPlanCount() {
        return dataPlanCount;
    }

    public int getDataPlanTotalPurchasedCount() {
        return dataPlanTotalPurchasedCount;
    }

    /**
     * Named without a get or is prefix; its writer is setHasPromo.
     */
    public boolean hasPromo() {
        return hasPromo;
    }

    @Nullable
    public String getPromoSlogan() {
        return promoSlogan;
    }

    @Nullable
    public String getContinent() {
        return continent;
    }

    public boolean isHit() {
        return isHit;
    }

    @Nullable
    public List<PlanModel> getDataPlans() {
        return dataPlans;
    }

    public int getLocationType() {
        return locationType;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getLocationTariff() {
        return locationTariff;
    }

    @Nullable
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public void setLogoUrl(@NonNull String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setCoverUrl(@NonNull String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setMcc(@NonNull String mcc) {
        this.mcc = mcc;
    }

    public void setDataPlanMinPrice(int dataPlanMinPrice) {
        this.dataPlanMinPrice = dataPlanMinPrice;
    }

    public void setDataPlanCount(int dataPlanCount) {
        this.dataPlanCount = dataPlanCount;
    }

    public void setDataPlanTotalPurchasedCount(int dataPlanTotalPurchasedCount) {
        this.dataPlanTotalPurchasedCount = dataPlanTotalPurchasedCount;
    }

    public void setHasPromo(boolean hasPromo) {
        this.hasPromo = hasPromo;
    }

    public void setPromoSlogan(@NonNull String promoSlogan) {
        this.promoSlogan = promoSlogan;
    }

    public void setContinent(@NonNull String continent) {
        this.continent = continent;
    }

    public void setHit(boolean hit) {
        isHit = hit;
    }

    public void setDataPlans(@NonNull List<PlanModel> dataPlans) {
        this.dataPlans = dataPlans;
    }

    /**
     * Replaces one plan inside the list already held. dataPlans must be non-null and index must be
     * from 0 to size-1, or a NullPointerException or IndexOutOfBoundsException follows. Anyone
     * holding the same list sees the new plan. Example: with three plans, index 2 replaces the
     * last one and index 3 throws.
     */
    public void setDataPlanByIndex(int index, @NonNull PlanModel planModel) {
        dataPlans.set(index, planModel);
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setDescription(@NonNull String description) {
        this.description = description;
    }

    public void setLocationTariff(@NonNull String locationTariff) {
        this.locationTariff = locationTariff;
    }

    /**
     * The getter capitalises DayPass and DataPlan, but the field is spelled
     * daypassDataplanDescription. Code that matches by field name must use the field's spelling.
     */
    @Nullable
    public String getDayPassDataPlanDescription() {
        return daypassDataplanDescription;
    }

    public void setCurrencySymbol(@NonNull String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }
}
