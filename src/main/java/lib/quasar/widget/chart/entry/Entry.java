package lib.quasar.widget.chart.entry;

/**
 * A public interface that represents the common denominator for all data
 * entries.
 *
 */
public interface Entry {

	/**
	 * Returns the value of this Entry object.
	 *
	 * @return
	 */
	public float getValue();

	/**
	 * Returns the values of this Entry object.
	 *
	 * @return
	 */
	public float[] getValues();

	/**
	 * Returns the label of this Entry object.
	 *
	 * @return
	 */
	public String getName();

	/**
	 * Returns the unit of this Entry object.
	 *
	 * @return
	 */
	public String getUnit();

	/**
	 * Returns the x-axis of this Entry object.
	 *
	 * @return
	 */
	public String getAxisX();

	/**
	 * Returns the y-axis min of this Entry object.
	 *
	 * @return
	 */
	public float getAxisYMin();

	/**
	 * Returns the y-axis max of this Entry object.
	 *
	 * @return
	 */
	public float getAxisYMax();

	/**
	 * Returns the date of this Entry object.
	 *
	 * @return
	 */
	public String getDate();
	
}
