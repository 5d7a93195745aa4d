/*
 * Runs the sampler's generation loop, reading and replacing the ParetoSampler's population table
 * directly. Each generation makes NP trials, one per existing row, by overwriting flagged input
 * columns with a differential mutation of three other rows, runs the analysis for each and appends
 * the results. The grown table is split into feasible and infeasible rows using the brushed
 * constraints. It is then cut back to NP rows by taking designs nearest the point attractor, then
 * whole Pareto fronts, then a spread-based subset of the last front. Listeners are notified and
 * finished set when the run budget is spent or the sampler is interrupted.
 */
package engine.sample;

import engine.Random.Distributions.UniformHelper;
import engine.model.EngineModel;
import engine.paretosampler.TableToArray;
import engine.variables.AbstractEngineVariable;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import nddv.data.operations.FastQuickSortObject;
import nddv.hybridpareto.HybridParetoAlgorithm;

class ParetoSamplerWorker extends SwingWorker{

	final ParetoSampler sampler;

	ParetoSamplerWorker(ParetoSampler sampler){
		super();
		this.sampler=sampler;
	}
	
	/**
	 * uniform drives the crossover draws, parent picks, the forced input column and the
	 * end-of-generation shuffle.
	 */
	public Object construct(){
		
		UniformHelper uniform;
		if(sampler.seed==-1){
			EngineModel model=sampler.model;
			uniform=new UniformHelper(0,1,EngineModel.getRandomEngine());			
		}
		else{
			uniform=new UniformHelper(0,1,sampler.model.getSeededEngine(sampler.seed));
		}
		
		sampler.setInitialGeneration();
		int iter=0;
		
		System.out.println("Max runs "+sampler.maxRuns);
		while(((iter+1)*sampler.NP<sampler.maxRuns) && (!sampler.isInterrupted())){
			// Objective columns and directions are recomputed every generation; minDirection is
			// true where the preference is negative and goes to TableToArray with the objectives.
			int[] paretoColIndices=sampler.getIndicesofPareto();
			String[] parTitles=new String[paretoColIndices.length];
			boolean[] minDirection=new boolean[paretoColIndices.length];
			Vector<AbstractEngineVariable> capturedVars=sampler.model.getCapturedVariables();
			for(int i=0;i<paretoColIndices.length;i++){
				parTitles[i]=capturedVars.get(paretoColIndices[i]).getTitle();
				minDirection[i]=capturedVars.get(paretoColIndices[i]).getDirectionofPreference()<0;
			}
			
			// Trials are appended after the NP existing rows, so row i still names the old design
			// used as the base of trial i.
			for(int i=0;(i<sampler.NP) && (!sampler.isInterrupted());i++){
				Float[] newDesign=new Float[sampler.defTableModel.getColumnCount()];
				boolean[] crs=new boolean[sampler.defTableModel.getColumnCount()];
				
				// If no input column was flagged, one input is chosen at random and flagged, so
				// every RANDBIN trial mutates at least one input; flagged output columns are never
				// mutated.
				if(sampler.crossoverType==ParetoSampler.RANDBIN){
					boolean atLeastOneTrue=false;
					for(int j=0;j<crs.length;j++){
						crs[j]=uniform.nextDouble()<sampler.CR;
						if(crs[j] && (sampler.model.getCapturedVariables().get(j).getIOValue()==AbstractEngineVariable.INPUT))
							atLeastOneTrue=true;
					}
					
					if(!atLeastOneTrue){
						int colChange=Math.min((int)(uniform.nextDouble()*sampler.defTableModel.getColumnCount()),sampler.defTableModel.getColumnCount()-1);
						while(sampler.model.getCapturedVariables().get(colChange).getIOValue()!=AbstractEngineVariable.INPUT){
							colChange=Math.min((int)(uniform.nextDouble()*sampler.defTableModel.getColumnCount()),sampler.defTableModel.getColumnCount()-1);
						}
						crs[colChange]=true;
					}
				}
				else if(sampler.crossoverType==ParetoSampler.RANDEXP){

					// Flags input columns in order until the first draw not below CR, and none
					// after it; with CR 0.5 and draws 0.2, 0.4, 0.7 over three inputs, the first
					// two are flagged. No input is forced, so a trial may copy its base row.
					boolean change=true;
					for(int j=0;j<crs.length;j++){
						if(sampler.model.getCapturedVariables().get(j).getIOValue()==AbstractEngineVariable.INPUT){
							boolean test=(uniform.nextDouble()<sampler.CR);
							if(change && !test)
								change=false;
							if(change)
								crs[j]=true;
							else
								crs[j]=false;
						}
						else
							crs[j]=false;
					}
				}
				
				// The trial is rebuilt until validateConfigurator accepts the model; each pass
				// draws new parents, so a rejected trial is replaced rather than adjusted.
				boolean validated=false;
				while (validated==false){
					for(int j=0;j<sampler.defTableModel.getColumnCount();j++){
						if(crs[j] && (sampler.model.getCapturedVariables().get(j).getIOValue()==AbstractEngineVariable.INPUT)){
							boolean feasibleSolution=false;
							float tempF=sampler.F;
							// Three distinct rows in [0, NP) are drawn for each flagged column; NP
							// must be at least 3 for these loops to end.
							int indexA=(int)(uniform.nextDouble()*sampler.NP);
							int indexB=indexA;
							while(indexB==indexA){
								indexB=(int)(uniform.nextDouble()*sampler.NP);
							}
							int indexC=indexB;
							while((indexC==indexB) || (indexC==indexA)){
								indexC=(int)(uniform.nextDouble()*sampler.NP);
							}
							Float valueA=(Float)sampler.defTableModel.getValueAt(indexA,j);
							Float valueB=(Float)sampler.defTableModel.getValueAt(indexB,j);
							Float valueC=(Float)sampler.defTableModel.getValueAt(indexC,j);
							
							while(!feasibleSolution){
								try{
									// Mutant is C - F*(A - B): A 4, B 2, C 10 and F 0.5 give 9. If
									// the variable rejects the value by throwing, F drops by 0.1
									// and the value is recomputed.
									newDesign[j]=valueC-tempF*(valueA-valueB);

									sampler.model.getCapturedVariables().get(j).setNumericalValue(new Float(newDesign[j]));
									feasibleSolution=true;
								}
								catch(Exception e){
									tempF=tempF-.1f;
								}
							}
						}
						else{
							newDesign[j]=(Float)sampler.defTableModel.getValueAt(i,j);
							if(sampler.model.getCapturedVariables().get(j).getIOValue()==AbstractEngineVariable.INPUT){
								try{
									sampler.model.getCapturedVariables().get(j).setNumericalValue(new Float(newDesign[j]));
								}
								catch(Exception e){
									e.printStackTrace();
								}
							}
						}
					}
					
					validated=sampler.model.validateConfigurator();
				}
				
				// The analysis uses the values set on the model variables; the stored row is then
				// read back from the model, so computed outputs replace whatever newDesign held.
				sampler.runAnalysis();
				sampler.notifyListenerSampleAdded();
				
				newDesign=sampler.model.getCapturedVariableValues();
		
				
				// Bounds include every analysed design, not only survivors, so spread ranges never
				// shrink.
				sampler.assignBounds(newDesign);
			
				sampler.defTableModel.addRow(newDesign);				
			}
			
			// Bounds are refreshed every generation, so brushing changed mid-run applies at the
			// next reduction.
			sampler.constraintBounds=sampler.getBrushBounds();
			
			
			DefaultTableModel feasibleTableModel=new DefaultTableModel(sampler.model.getCapturedVariableArray(),0);
			
			DefaultTableModel infeasibleTableModel=new DefaultTableModel(sampler.model.getCapturedVariableArray(),0);
									
			// With constraints off every row is feasible, feasibleTableModel is the population
			// table itself and infeasibleTableModel stays empty.
			if(sampler.constraintsEnabled()==true){
				for(int row=0;row<sampler.defTableModel.getRowCount();row++){
					if(sampler.isFeasible(sampler.defTableModel,row))
						sampler.copyRowToModel(sampler.defTableModel,feasibleTableModel,row);
					else
						sampler.copyRowToModel(sampler.defTableModel,infeasibleTableModel,row);
				}
			}
			else{
				feasibleTableModel=sampler.defTableModel;
			}
			
			try{

                                // Enough feasible designs: the next population comes from them
                                // alone.
                                if(feasibleTableModel.getRowCount()>sampler.NP){
                                        DefaultTableModel remainingModel=new DefaultTableModel(sampler.model.getCapturedVariableArray(),0);

                                        
                                        if(sampler.pointAttractor!=null){
                                                float[] attractorPointLocations=sampler.pointAttractor.getPointArray(sampler.model.getCapturedVariableArray());

                                                // With fraction 0.5 and NP 25, the 12 feasible rows
                                                // nearest the attractor are kept first; distance is
                                                // Euclidean over the attractor coordinates that are
                                                // not NaN.
                                                int noGuidedDesigns=(int)(sampler.guideByAttractorFraction*sampler.NP);

                                                Float[] distances=new Float[feasibleTableModel.getRowCount()];

                                                for(int j=0;j<distances.length;j++){
                                                        float distance=0.0f;

                                                        for(int k=0;k<attractorPointLocations.length;k++){
                                                                if(!new Float(attractorPointLocations[k]).isNaN())
                                                                        distance+=Math.pow(((Float)feasibleTableModel.getValueAt(j,k)-attractorPointLocations[k]),2);
                                                        }

                                                        distances[j]=(float)Math.sqrt(distance);
                                                }

                                                FastQuickSortObject fqs=new FastQuickSortObject(distances);
                                                int[] resultingSortedRows=fqs.getSortedIndices();
                                                int[] sortedRows=new int[noGuidedDesigns];

                                                for(int i=0;i<sortedRows.length;i++){
                                                        sortedRows[i]=resultingSortedRows[i];
                                                        sampler.copyRowToModel(feasibleTableModel,remainingModel,sortedRows[i]);
                                                }

                                                sampler.removeRowsFromTable(feasibleTableModel,sortedRows);
                                        }

                                        // Peels successive non-dominated fronts off the remaining
                                        // rows: a front that fits is taken whole, otherwise
                                        // getDataWithSpread picks just enough of it to reach NP.
                                        // Chosen rows are removed so the next pass sees the
                                        // following front.
                                        while(remainingModel.getRowCount()<sampler.NP){
                                                TableToArray converter=new TableToArray(feasibleTableModel,paretoColIndices,minDirection);
                                                double[][] arrayData=converter.getArray();
                                                if(sampler.verbose)
                                                        System.out.println("Data Table Length "+feasibleTableModel.getRowCount());
                                                HybridParetoAlgorithm parAlgorithm=new HybridParetoAlgorithm(arrayData);
                                                int[] rowIncluded=parAlgorithm.findPareto().toArray();

                                                // With NP 25 and 18 rows kept, a front of 7 fits,
                                                // while a front of 10 yields 7 by spread.
                                                if(rowIncluded.length+remainingModel.getRowCount()<=sampler.NP){
                                                        for(int j=0;j<rowIncluded.length;j++){
                                                                sampler.copyRowToModel(feasibleTableModel,remainingModel,rowIncluded[j]);
                                                        }
                                                }
                                                else{
                                                        int includeNumberRows=sampler.NP-remainingModel.getRowCount();
                                                        rowIncluded=sampler.getDataWithSpread(feasibleTableModel,paretoColIndices,rowIncluded,includeNumberRows);
                                                        for(int j=0;j<rowIncluded.length;j++){
                                                                sampler.copyRowToModel(feasibleTableModel,remainingModel,rowIncluded[j]);
                                                        }
                                                }

                                                sampler.removeRowsFromTable(feasibleTableModel,rowIncluded);
                                        }

                                        sampler.defTableModel=remainingModel;
                                }
                                else{
                                        // Too few feasible designs: all are kept and the shortfall
                                        // is filled from infeasible fronts. These are ranked on
                                        // the array TableToArray builds from the constraint
                                        // bounds, while spread is still measured on the objective
                                        // columns.
                                        DefaultTableModel remainingModel=feasibleTableModel;

                                        while(remainingModel.getRowCount()<sampler.NP){
                                                TableToArray converter=new TableToArray(infeasibleTableModel,sampler.constraintBounds);
                                                double[][] arrayData=converter.getArray();
                                                if(sampler.verbose)
                                                        System.out.println("Data Table Length "+infeasibleTableModel.getRowCount());
                                                HybridParetoAlgorithm parAlgorithm=new HybridParetoAlgorithm(arrayData);
                                                int[] rowIncluded=parAlgorithm.findPareto().toArray();

                                                if(rowIncluded.length+remainingModel.getRowCount()<=sampler.NP){
                                                        for(int j=0;j<rowIncluded.length;j++){
                                                                sampler.copyRowToModel(infeasibleTableModel,remainingModel,rowIncluded[j]);
                                                        }
                                                }
                                                else{
                                                        int includeNumberRows=sampler.NP-remainingModel.getRowCount();
                                                        rowIncluded=sampler.getDataWithSpread(infeasibleTableModel,paretoColIndices,rowIncluded,includeNumberRows);
                                                        for(int j=0;j<rowIncluded.length;j++){
                                                                sampler.copyRowToModel(infeasibleTableModel,remainingModel,rowIncluded[j]);
                                                        }
                                                }

                                                sampler.removeRowsFromTable(infeasibleTableModel,rowIncluded);
                                        }

                                        sampler.defTableModel=remainingModel;
                                }
				// Each row is moved to a random position so the order that pairs base rows with
				// trials doesn't follow selection order.
				for(int i=0;i<sampler.defTableModel.getRowCount();i++){
					sampler.defTableModel.moveRow(i,i,Math.min(sampler.defTableModel.getRowCount()-1,(int)(uniform.nextDouble()*sampler.defTableModel.getRowCount())));
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
			iter++;
		}
		
		// Listeners are told before finished is set, so a caller polling finished sees it only
		// after they have run.
		sampler.model.notifyListenersofSamplingRoutineEnding();
		sampler.notifyListenerSamplerHasEnded();
		sampler.finished=true;
		
		return new Integer(0);
	}
	
}
